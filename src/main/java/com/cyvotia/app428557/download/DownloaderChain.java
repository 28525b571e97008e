/*
 * Wraps two Downloaders so that an error status from the primary triggers the same call on the
 * fallback. Both download and fetch use one rule: retry when the status is in the error class and
 * is neither the size-limit code nor the out-of-memory code. attach and release are forwarded to
 * both, primary first.
 */
package com.cyvotia.app428557.download;

import android.content.Context;

import com.cyvotia.app428557.callback2.MessageListener;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.OutputStream;

/**
 * chains 2 downloaders together to allow attempt to re-download using
 * the second downloader if the first one fails
 */
public final class DownloaderChain implements Downloader {
	private Downloader primary;
	private Downloader fallback;

	public DownloaderChain(final Downloader primary, final Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(final String url, final OutputStream output,	final MessageListener listener) {
		// Starting value when the primary throws: 268435712 & 0x11000000 = 268435456, so a thrown
		// exception always leads to a retry.
		int status = 268435712;
		
		try {
			status = this.primary.download(url, output, listener);
		} catch (final Exception e) {
			ErrorReporter.report(e);
		}

		// retry on errors other than "too big" and "out of memory"
		boolean retry = (status & 0x11000000) == 268435456
			&& status != 268439568 
			&& status != 268435472;
		
		if (retry) {
			ConfigModule.getTracker().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName() + "]");
			// The fallback's status is returned as is, with no further retry.
			status = this.fallback.download(url, output, listener);
		}
		
		return status;
	}

	@Override
	public final DownloadResult fetch(final String url, final MessageListener listener) {
		// This placeholder survives only if the primary throws, and its status then forces the
		// fallback.
		DownloadResult result = new DownloadResult();
		result.status = 268435712;
		
		try {
			result = this.primary.fetch(url, listener);
		} catch (final Exception e) {
			ErrorReporter.report(e);
		}

		boolean retry = (result.status & 0x11000000) == 268435456
			&& result.status != 268439568 
			&& result.status != 268435472;

		if (retry) {
			ConfigModule.getTracker().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName() + "]");
			
			result = this.fallback.fetch(url, listener);
		}

		return result;
	}
	
	/**
	 * Both must be attached before use, because HttpDownloader builds its connection manager here.
	 */
	@Override
	public final void attach(final Context context) {
		this.primary.attach(context);
		this.fallback.attach(context);
	}

	@Override
	public final void release(final Context context) {
		this.primary.release(context);
		this.fallback.release(context);
	}
}

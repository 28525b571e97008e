/*
 * Streams a URL's body into a caller's output stream, with progress messages and a size limit.
 * Subclasses supply fetch, which returns a status, an optional length and a stream. download calls
 * fetch once and copies the stream in bufferSize chunks only when the status is in the success
 * class. Every outcome comes back as an int status rather than an exception. The input is closed
 * here, but the output is only flushed and stays with the caller.
 */
package com.cyvotia.app428557.download;

import android.content.Context;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.callback2.MessageListener;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * a basic implementation of downloading that provides normalized
 * reporting and max file size support
 */
public abstract class BaseDownloader implements Downloader {
	/**
	 * Byte limit checked while streaming: 5 * 1024 * 1024 = 5,242,880. Zero or a negative value
	 * turns the check off.
	 */
	private long maxSize = 5 * 1024 * 1024;
	private int bufferSize = 4096;
	
	/**
	 * Whole percent: 2,048 of 8,192 bytes read gives 25.0, shown as 25.
	 */
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * Used when the length is unknown: 1,536,000 bytes read is 1,500.0 KB, shown as 1,500KB.
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	public BaseDownloader(final Context context) {
		this.context = context;
	}

	@Override
	public final int download(final String url, final OutputStream output, final MessageListener listener) {
		int result;
		InputStream input = null;
		
		try {
			DownloadResult fetched = this.fetch(url, listener);
			// success class of status codes
			if ((fetched.status & 0x11000000) == 16777216) {
				input = fetched.stream;
				if (listener != null) {
					listener.onMessage(this.context.getString(R.string.net_downloading));
				}
				
				result = 16777217;
				long totalRead = 0;
				final long contentLength = fetched.contentLength;
				final BufferedInputStream buffer = new BufferedInputStream(input, this.bufferSize);
				final byte[] bytes = new byte[this.bufferSize];
				while (true) {
					final int len = buffer.read(bytes, 0, bytes.length);
					if (len < 0) {
						break;
					}
					if (len == 0) {
						continue;
					}
					
					ConfigModule.getTracker().debug("Read [" + len + "] bytes");
					totalRead += len;
					if (listener != null) {
						if(contentLength > 0) {
							listener.onMessage(this.context.getString(R.string.net_downloading) + this.percentFormat.format((float) totalRead / contentLength * 100) + "%");
						} else {
							listener.onMessage(this.context.getString(R.string.net_downloading) + this.sizeFormat.format(totalRead / 1024.0f));
						}
					}

					// The chunk is counted before it is written, so the chunk that crosses the
					// limit is dropped while earlier chunks are already in output.
					if (this.maxSize > 0 && totalRead > this.maxSize) {
						result = 268439568;
						break;
					}

					ConfigModule.getTracker().debug("Writing [" + len + "] bytes");
					output.write(bytes, 0, len);
				}
				
				output.flush();
			} else {
				result = fetched.status;
				if (listener != null) {
					listener.onMessage(this.context.getString(R.string.net_error));
				}
			}
		} catch (final IOException e) {
			ErrorReporter.report(e);
			// Covers failures from both the read and output.write, and replaces the status set
			// before the loop.
			result = 268435473;
		} finally {
			if (input != null) {
				try {
				 	input.close();
				} catch (final IOException e) {
					ErrorReporter.report(e);
				}
			}
		}

		return result;
	}
	
	@Override
	public abstract DownloadResult fetch(final String url, final MessageListener listener);
	
	public final long getMaxSize() {
		return this.maxSize;
	}
	
	public final void setMaxSize(final long bytes) {
		this.maxSize = bytes;
	}
}

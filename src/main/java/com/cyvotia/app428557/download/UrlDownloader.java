/*
 * Fetches a URL through java.net.URLConnection, with fixed 20-second connect and read timeouts and
 * no pooled state, so attach and release do nothing. fetch reports success as soon as an input
 * stream opens. It leaves contentLength at -1, so BaseDownloader shows kilobytes read and applies
 * the size limit only while streaming. Failures are mapped to the same status codes HttpDownloader
 * uses.
 */
package com.cyvotia.app428557.download;

import android.content.Context;

import com.cyvotia.app428557.callback2.MessageListener;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * retrieves data from a url
 */
public final class UrlDownloader extends BaseDownloader {
	/**
	 * Fixed values, not read from config as HttpDownloader's are.
	 */
	private int connectTimeout = 20 * 1000;
	private int readTimeout = 20 * 1000;

	public UrlDownloader(final Context context) {
		super(context);
	}
	
	@Override
	public final void attach(final Context context) {
		// do nothing
	}

	@Override
	public final void release(final Context context) {
		// do nothing
	}
	
	@Override
	public final DownloadResult fetch(final String url, final MessageListener listener) {
		final DownloadResult result = new DownloadResult();
		
		try {
			ConfigModule.getTracker().debug("Opening URL [" + url + "]");
			final URL u = new URL(url);
			
			final URLConnection connection = u.openConnection();
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			// The size limit is not checked here, because the length stays unknown.
			result.stream = connection.getInputStream();
			// Set only after the stream opens, so every exception below replaces it with an error
			// status.
			result.status = 16777217;
		} catch (final MalformedURLException e) {
			ErrorReporter.logWarningWithMessage("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (final ConnectTimeoutException e) {
			ErrorReporter.logWarningWithMessage("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (final FileNotFoundException e) {
			ErrorReporter.logWarningWithMessage("Resource not found " + url, e);
			result.status = 268435457;
		} catch (final IOException e) {
			ErrorReporter.logWarningWithMessage("Connection failure " + url, e);
			result.status = 268435473;
		}
		
		return result;
	}
}

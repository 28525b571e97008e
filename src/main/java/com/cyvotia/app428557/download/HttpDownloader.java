/*
 * Fetches a URL with the Apache HttpClient API through a connection manager built in attach, which
 * must run before fetch. attach reads both timeouts from config, with 10-second defaults, and
 * registers the plain and TLS schemes. fetch builds a client over the shared manager, adds the
 * system proxy when one is set, and sends a GET with a feed Accept header. Only a 200 reply within
 * the size limit yields a stream. Every failure becomes a status code instead of an exception.
 */
package com.cyvotia.app428557.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.callback2.MessageListener;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpDownloader extends BaseDownloader {
	/**
	 * Built in attach and shared by every client fetch creates. The timeouts are set on it after
	 * the manager is made, and later clients still see them because this is the same object.
	 */
	private HttpParams params;
	
	/**
	 * Static, so all instances share one pool: each attach replaces it, and release shuts down
	 * whichever one is current.
	 */
	private static ThreadSafeClientConnManager connectionManager; 
	
	public HttpDownloader(final Context context) {
		super(context);
	}
	
	@Override
	public final void attach(final Context context) {
		this.params = new BasicHttpParams();
		HttpProtocolParams.setVersion(this.params, HttpVersion.HTTP_1_1);
		
		final int connTimeout = ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("net.connection.timeout", 10 * 1000);
		final int readTimeout = ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("net.data.timeout", 10 * 1000);
		
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The feed scheme is carried over plain sockets on port 80, the same as http.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpDownloader.connectionManager = new ThreadSafeClientConnManager(this.params, schemeRegistry);
		HttpConnectionParams.setConnectionTimeout(this.params, connTimeout);
		HttpConnectionParams.setSoTimeout(this.params, readTimeout);
	}
	
	@Override
	public final void release(final Context context) {
		if (HttpDownloader.connectionManager != null) {
			HttpDownloader.connectionManager.shutdown();
		}
	}
	
	@Override
	public final DownloadResult fetch(final String url, final MessageListener listener) {
		final DownloadResult result = new DownloadResult();
		
		try {
			// A new client per call, while the pooled connections live in the shared manager.
			final HttpClient client = new DefaultHttpClient(HttpDownloader.connectionManager, this.params);
			
			final String httpProxy = Proxy.getDefaultHost();
			// The proxy is set on this client only, so a proxy change takes effect from the next
			// fetch.
			if (!StringUtil.isBlank(httpProxy)) {
				final HttpHost proxyHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				ConfigModule.getTracker().debug("Using http proxy [" + proxyHost.getHostName() + ":" + proxyHost.getPort() + "]");
				
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
			}
			
			final HttpGet get = new HttpGet(url);
			if (listener != null) {
				listener.onMessage(this.context.getString(R.string.net_connecting));
			}
			
			ConfigModule.getTracker().debug(this.getClass().getSimpleName() + " Executing http get [" + url + "]");
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			final HttpResponse response = client.execute(get);
			final int httpStatus = response.getStatusLine().getStatusCode();
			ConfigModule.getTracker().debug("Got http response [" + httpStatus + "]");
			
			// Only 200 counts as success; any other code except 404, including other 2xx codes,
			// gets the generic failure status.
			if (httpStatus == HttpStatus.SC_OK) {
				final long contentLength = response.getEntity().getContentLength();
				// An unknown length is reported as -1 and passes this check, so BaseDownloader
				// then enforces the limit while streaming. Example: a 6,000,000-byte body against
				// the 5,242,880 default is refused before any read.
				if (contentLength > this.getMaxSize()) {
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.contentLength = contentLength;
					result.stream = response.getEntity().getContent();
				}
			} else if (httpStatus == HttpStatus.SC_NOT_FOUND) {
				result.status = 268435457;
			} else {
				result.status = 268435712;
			}
			if (result.stream == null) {
				// Nothing reads the body, so the connection goes back to the manager now.
				get.abort();
			}
		} catch (final OutOfMemoryError oome) {
			// This status is one DownloaderChain does not retry.
			result.status = 268435472;
			ErrorReporter.logWarningWithMessage("Out of memory loading image from " + url, oome);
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

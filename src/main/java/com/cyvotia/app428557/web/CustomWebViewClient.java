/*
 * Routes every link a WebView tries to follow to one of four UrlCallback handlers chosen by URL
 * scheme, and never lets the WebView load the URL itself.
 */
package com.cyvotia.app428557.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class CustomWebViewClient extends WebViewClient {

	private UrlCallback audioHandler;
	private UrlCallback videoHandler;
	private UrlCallback mapHandler;
	private UrlCallback defaultHandler;
	
	
	public CustomWebViewClient(UrlCallback audioHandler, UrlCallback videoHandler, UrlCallback mapHandler, UrlCallback defaultHandler) {
		super();
		
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String lowerCasedUrl = url.toLowerCase().trim();

		if (lowerCasedUrl.startsWith("playaudio://")) {
			this.audioHandler.handleUrl(url);
		} else if (lowerCasedUrl.startsWith("playvideo://")) {
			this.videoHandler.handleUrl(url);
		} else if (lowerCasedUrl.startsWith("showmap://")) {
			this.mapHandler.handleUrl(url);
		} else {
			this.defaultHandler.handleUrl(url);
		}
		
		return true;
	}
}

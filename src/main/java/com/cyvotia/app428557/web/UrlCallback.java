/*
 * Receives a URL that CustomWebViewClient has routed to this handler.
 */
package com.cyvotia.app428557.web;

public interface UrlCallback {
	public void handleUrl(String url);
}

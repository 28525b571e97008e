/*
 * Receives a URL and asks IntentLauncher to open it from the web view activity, showing an error
 * dialog if that fails.
 */
package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.util.DialogUtil;
import com.cyvotia.app428557.web.IntentLauncher;
import com.cyvotia.app428557.web.UrlCallback;

final class ExternalLinkHandler implements UrlCallback {
	private WebViewActivity activity;

	ExternalLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleUrl(String url) {
		// A false result means the link could not be opened.
		if (!IntentLauncher.openUrl(activity, url)) {
			DialogUtil.showError(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}

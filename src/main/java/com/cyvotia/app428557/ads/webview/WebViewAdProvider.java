/*
 * Shows the ad as a bundled HTML page in a JavaScript-enabled WebView built by createView and
 * filled by loadAd.
 */
package com.cyvotia.app428557.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebViewAdProvider implements AdProvider {

  @Override
  public final View createView(Activity host, View parent) {
    if (host == null) {
      throw new InvalidParameterException();
    }
    WebView view = new WebView(host);
    view.getSettings().setJavaScriptEnabled(true);
    return view;
  }

  @Override
  public final void loadAd(View view, AdCallback cb) {
    WebView webView = (WebView) view;
    // The cast keeps null, so a null view is caught here.
    if (webView == null) {
      throw new InvalidParameterException();
    }
    // With no callback no client is set, so no load event is reported.
    if (cb != null) {
      webView.setWebViewClient(new AdWebViewClient(cb, webView.getContext()));
    }
    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }

}

package com.cyvotia.app428557.ads.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app428557.ads.AdCallback;

final class AdWebViewClient extends WebViewClient {

  private final AdCallback listener;
  private final Context context;
  private boolean loaded = false;

  public AdWebViewClient(final AdCallback listener, final Context context) {
    this.listener = listener;
    this.context = context;
  }

  /**
   * Every link opens outside the ad via ACTION_VIEW; returning true stops the WebView loading it
   * itself. A link that no app on the device opens does nothing.
   */
  @Override
  public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      context.startActivity(i);
    } catch (ActivityNotFoundException e) {
      // no app handles this link
    }
    return true;
  }

  @Override
  public final void onPageFinished(final WebView webView, final String url) {
    // onPageFinished can fire more than once, so the flag limits the listener to one call.
    if (!loaded) {
      loaded = true;
      listener.onLoaded();
    }
  }

  @Override
  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    // Marking loaded here means a later onPageFinished never reports success.
    if (!this.loaded) {
      this.loaded = true;
    }
  }

}

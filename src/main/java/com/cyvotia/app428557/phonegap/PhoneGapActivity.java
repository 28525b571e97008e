/*
 * Shows the bundled page in a WebView built in code, not from a layout.
 */
package com.cyvotia.app428557.phonegap;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app428557.activity.BaseActivity;

/**
 * The web section's page: a JavaScript-enabled WebView on the bundled www/index.html, which
 * PhoneGapActivityGroup embeds in PhoneGapTabActivity for "html" sections.
 */
public class PhoneGapActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Activity requires super.onCreate, and BaseActivity's own onCreate runs before the
        // WebView is made.
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // android_asset maps to the APK's assets folder.
        webView.loadUrl("file:///android_asset/www/index.html");
        setContentView(webView);
    }

}

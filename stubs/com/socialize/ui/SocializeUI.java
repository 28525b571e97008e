// Stand-in for Socialize's SocializeUI: keeps the credentials and shows the given layout with no
// action bar around it.
package com.socialize.ui;

import android.app.Activity;
import android.view.View;

import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {

    private static final SocializeUI INSTANCE = new SocializeUI();

    private String consumerKey;
    private String consumerSecret;
    private String facebookAppId;

    public static SocializeUI getInstance() {
        return INSTANCE;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String appId) {
        this.facebookAppId = appId;
    }

    /**
     * Inflates and returns the given layout.
     */
    public View showActionBar(Activity parent, int resId, String entityKey, ActionBarOptions options, Object listener) {
        // The entityKey, options and listener are ignored, and the layout is inflated with no
        // parent.
        return parent.getLayoutInflater().inflate(resId, null);
    }
}

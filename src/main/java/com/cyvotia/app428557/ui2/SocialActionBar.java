/*
 * Inflates a layout, wrapped in a Socialize action bar when the app config enables Socialize and
 * both consumer credentials are set. Otherwise it inflates the bare layout. Any exception,
 * including a missing config or a null link, also falls back to the bare layout, so callers always
 * get a view back.
 */
package com.cyvotia.app428557.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.module.ConfigLoader;
import com.cyvotia.app428557.util.StringUtil;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocialActionBar {
    public static View inflateActionBar(Activity activity, int layout, String link) {
        try {
            ConfigLoader module = ComponentManager.getInstance().getConfigLoader();
            AppConfig config = module.getConfig();
            if (config.isSocializeEnabled()) {

                if(!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "http://" + link;
                }

                String consumerKey = config.getSocializeConsumerKey();
                String consumerSecret = config.getSocializeConsumerSecret();
                String facebookAppId = config.getThirdPartyKey();


                // Missing credentials downgrade to the plain layout instead of failing.
                if(StringUtil.isBlank(consumerKey) || StringUtil.isBlank(consumerSecret)) {
                    return inflate(activity, layout);
                }

                else {

                    SocializeUI socializeUI = SocializeUI.getInstance();

                    socializeUI.setSocializeCredentials(consumerKey, consumerSecret);

                    // The third-party key is optional and is only set when present.
                    if(!StringUtil.isBlank(facebookAppId)) {
                        socializeUI.setFacebookAppId(facebookAppId);
                    }

                    ActionBarOptions options = new ActionBarOptions();
                    // Tells the action bar not to add its own scroll view around the layout.
                    options.setAddScrollView(false);

                    return SocializeUI.getInstance().showActionBar(activity, layout, link, options, null);
                }
            }
            else {
                return inflate(activity, layout);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return inflate(activity, layout);
        }
    }

    private static View inflate(Activity activity, int layout) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A null root means the layout is inflated without a parent view.
        return inflater.inflate(layout, null);
    }
}

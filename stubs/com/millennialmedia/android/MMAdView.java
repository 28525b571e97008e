// Stand-in for Millennial Media's MMAdView: a plain view that keeps its ad settings; callForAd()
// does nothing.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private final String apid;
    private final String adType;
    private final int refreshInterval;
    private final Hashtable<String, String> metaValues;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaValues) {
        super(context);
        this.apid = apid;
        this.adType = adType;
        this.refreshInterval = refreshInterval;
        this.metaValues = metaValues;
    }

    /**
     * Does nothing: no ad network is reached.
     */
    public void callForAd() {
    }
}

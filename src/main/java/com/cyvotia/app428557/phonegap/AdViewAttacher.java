/*
 * Ad callback for PhoneGapTabActivity: when the ad loads, it adds the activity's adView, read at
 * that moment, to the placeholder layout and then shows the layout.
 */
package com.cyvotia.app428557.phonegap;

import android.widget.LinearLayout;

import com.cyvotia.app428557.ads.AdCallback;

final class AdViewAttacher implements AdCallback
{

    private PhoneGapTabActivity activity;
    private LinearLayout adMarker;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout adMarker)
    {
        this.activity = activity;
        this.adMarker = adMarker;
    }

    @Override
    public final void onLoaded()
    {
        adMarker.addView(activity.adView);
        adMarker.setVisibility(LinearLayout.VISIBLE);
    }

}

/*
 * Screen with a single tab hosting PhoneGapActivityGroup, a section title, an optional ad and the
 * section list. onCreate forwards its intent extras to the tab and creates an ad view when the ads
 * module has ads enabled. It binds the section list to a PhoneGapResultHandler, so choosing a
 * section finishes this screen with that position as its result. onDestroy detaches the ad view
 * and destroys it if it is a WebView.
 */
package com.cyvotia.app428557.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.sections.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity
{

    /**
     * Package-visible so AdViewAttacher can insert it. It stays null when ads are disabled, and
     * that null is also what PhoneGapResultHandler receives.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);

        getWindow().setWindowAnimations(0);

        // getExtras is used without a null check, so the launching intent must carry extras.
        Bundle extras = getIntent().getExtras();

        String sectionName = extras.getString("section");

        if (sectionName != null)
            ((TextView)this.findViewById(R.id.slider_text)).setText(sectionName);

        TabHost tabHost = getTabHost();

        Intent webActivityIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);

        webActivityIntent.putExtras(this.getIntent().getExtras());

        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", this.getResources().getDrawable(R.drawable.icon)).setContent(webActivityIntent));

        tabHost.setCurrentTab(0);

        LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);

        if (ComponentManager.getInstance().getAdsModule().isAdsEnabled())
        {
            this.adView = ComponentManager.getInstance().getAdsModule().createAdView(this, adMarker);
            AdViewAttacher adHandler = new AdViewAttacher(PhoneGapTabActivity.this, adMarker);
            ComponentManager.getInstance().getAdsModule().attachAd(adView, adHandler);
        }

        SectionListBinder.bindList(this, new PhoneGapResultHandler(this, adView));
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            ViewGroup parent = (ViewGroup)adView.getParent();
            // the ad view is only attached once it has loaded
            if (parent != null)
                parent.removeView(adView);

            // A WebView-based ad is destroyed explicitly so that its web resources are released.
            if (adView instanceof WebView)
            {
                ((WebView)adView).destroy();
            }

            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        this.finish();

        this.overridePendingTransition(0, 0);
    }

}

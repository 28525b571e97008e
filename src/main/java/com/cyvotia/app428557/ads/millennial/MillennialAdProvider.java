package com.cyvotia.app428557.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.ads.AdProvider;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.util.DensityUtil;
import com.cyvotia.app428557.util.ViewUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * This class is the AdProvider implementation for millennial media bottom bar ads.
 *
 *  <p>
 *  The following AppProperties are queried by this class:<br>
 *  ads.millennial.type -- MMBannerAdBottom (default)
 *  ads.raw.height -- 53 (default, i.e., normal ad height)
 *  </p>
 */
public final class MillennialAdProvider implements AdProvider {

  @Override
  public final View createView(final Activity host, final View parent) {
    MillennialAdParams mmParams = new MillennialAdParams();

    // Defaults apply when either property is absent.
    final AppProperties props = ComponentManager.getInstance().getConfigLoader().getConfigStore();
    // extract MM banner type
    final String mmType = props.getProperty("ads.millennial.type", "MMBannerAdBottom");
    // Extract banner height
    final int bannerHeight = props.getInt("ads.raw.height", 53);

    mmParams.setPlacementId(ComponentManager.getInstance().getConfigLoader().getConfig().getAdTag());
    mmParams.setAdType(mmType);
    mmParams.lock();

    Hashtable mmTable = new Hashtable();
    // Both sizes are stored as strings in pixels: the screen width already is, and the height (53 by
    // default) goes through DensityUtil.dpToPx.
    mmTable.put("width", String.valueOf(ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics().widthPixels));
    mmTable.put("height", String.valueOf(DensityUtil.dpToPx(bannerHeight)));
    mmParams.setParams(mmTable);

    // Refresh interval is always -1, since MillennialAdParams cannot change it.
    MMAdView view = new MMAdView(host, mmParams.getPlacementId(), mmParams.getAdType(), mmParams.getRefreshInterval(), mmParams.getParams());
    // generate unique view id using base view
    view.setId(ViewUtil.nextViewId(parent));
    return view;
  }

  @Override
  public final void loadAd(final View view, final AdCallback callback) {
    // Throws ClassCastException unless the view is an MMAdView from createView.
    final MMAdView ad = (MMAdView) view;
    ad.callForAd();
    // onLoaded is called straight after callForAd returns, without waiting for the ad view.
    if (callback != null)
      callback.onLoaded();
  }

}

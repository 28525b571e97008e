/*
 * Keeps three ad providers keyed by name and looks one up on each call by the ad type currently in
 * the config. attachAd and createAdView depend on that lookup: an unknown type loads no ad and
 * yields a blank placeholder View. Neither method reads the enabled flag; isAdsEnabled only
 * reports the value computed in initialize.
 */
package com.cyvotia.app428557.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.ads.AdProvider;
import com.cyvotia.app428557.ads.banner.ImageAdProvider;
import com.cyvotia.app428557.ads.millennial.MillennialAdProvider;
import com.cyvotia.app428557.ads.webview.WebViewAdProvider;
import com.cyvotia.app428557.util.AirplaneModeUtil;
import com.cyvotia.app428557.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Chooses an ad provider by the config's ad type.
 */
public final class AdsModule extends BaseModule {
  /**
   * Keys are compared as Strings; TreeMap.get throws NullPointerException for a null key, so
   * lookups need a non-null ad type.
   */
  private final Map adProviders = new TreeMap();

  private boolean adsEnabled = true;
  
  @Override
  protected final boolean initialize(Context context) {
    this.adProviders.put("debug", new ImageAdProvider());
    this.adProviders.put("millennial", new MillennialAdProvider());
    this.adProviders.put("custom", new WebViewAdProvider());
    // Ads need the enabled property, a non-null-like ad type and airplane mode off, all checked
    // once at start.
    this.adsEnabled = 
      ComponentManager.getInstance().getConfigLoader().getConfigStore().getBoolean("ads.enabled") &&
      !StringUtil.isNullLike(ComponentManager.getInstance().getConfigLoader().getConfig().getAdType()) &&
      !AirplaneModeUtil.isAirplaneModeOn(context);
    return true;
  }
  
  private final AdProvider getProvider(String key) {
    return (AdProvider)adProviders.get(key);
  }
  
  public final void attachAd(View view, AdCallback callback) {
    AdProvider ad = this.getProvider(ComponentManager.getInstance().getConfigLoader().getConfig().getAdType());
    if(ad != null) {
      ad.loadAd(view, callback);
    }
  }
  
  public final void hide(View view, AdCallback callback) {
    // Hiding still reports onLoaded to the callback, so code waiting for the ad to finish can
    // continue.
    view.setVisibility(View.GONE);
    if(callback != null) {
      callback.onLoaded();
    }
  }
  
  public final View createAdView(Activity activity, View base) {
    View view;
    AdProvider ad = this.getProvider(ComponentManager.getInstance().getConfigLoader().getConfig().getAdType());
    if(ad != null) {
      view = ad.createView(activity, base);
    }
    else {
      // Placeholder spares the caller from handling null when no provider matches.
      view = new View(activity);
    }
    return view;
  }

  public final boolean isAdsEnabled() {
    return adsEnabled;
  }
}

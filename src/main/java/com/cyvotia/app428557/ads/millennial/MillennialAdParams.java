/*
 * Mutable holder for the placement id, ad type, refresh interval and extra parameter table that an
 * ad view is built from.
 */
package com.cyvotia.app428557.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {

  private String placementId;
  private String adType;
  /**
   * Starts at -1 and has no setter, so it stays -1.
   */
  private int refreshInterval = -1;
  private Hashtable params;
  private boolean locked = false;

  public final String getPlacementId() {
    return placementId;
  }

  public final void setPlacementId(final String placementId) {
    this.placementId = placementId;
  }

  public final String getAdType() {
    return adType;
  }

  public final void setAdType(final String adType) {
    this.adType = adType;
  }

  public final int getRefreshInterval() {
    return refreshInterval;
  }

  /**
   * Returns the stored table itself, not a copy.
   */
  public final Hashtable getParams() {
    return params;
  }

  public final void setParams(final Hashtable params) {
    this.params = params;
  }

  public final void lock() {
    this.locked = true;
  }

}

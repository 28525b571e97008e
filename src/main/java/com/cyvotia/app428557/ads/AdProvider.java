/*
 * Contract for ad sources: createView builds the view that loadAd later fills.
 */
package com.cyvotia.app428557.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {

  View createView(Activity host, View parent);
  
  void loadAd(final View view, final AdCallback callback);
  
}

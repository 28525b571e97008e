/*
 * Shows a fixed banner image as the ad; nothing is fetched, so loading just reports success at
 * once.
 */
package com.cyvotia.app428557.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {

  @Override
  public final View createView(Activity host, View parent) {
    ImageView image = new ImageView(host);
    image.setImageResource(R.drawable.banner);
    return image;
  }

  @Override
  public final void loadAd(final View view, final AdCallback callback) {
    // A null callback is allowed; the call then does nothing.
    if (callback != null) {
      callback.onLoaded();
    }
  }

}

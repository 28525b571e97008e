package com.cyvotia.app428557.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app428557.ads.AdCallback;

final class LayoutAttachCallback
  implements AdCallback
{
  private WebViewActivity activity;
  private LinearLayout layout;

  LayoutAttachCallback(WebViewActivity activity, LinearLayout layout)
  {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public final void onLoaded()
  {
    // Once the ad loads, the ad view is added and the layout is made visible.
    this.layout.addView(this.activity.adView);
    this.layout.setVisibility(View.VISIBLE);
  }
}

package com.cyvotia.app428557.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.util.DensityUtil;

final class AdLoadedHandler implements AdCallback {
	private MainActivity activity;
	private LinearLayout adContainer;

	AdLoadedHandler(MainActivity activity, LinearLayout adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}

	@Override
	public final void onLoaded() {
		adContainer.addView(activity.adView);
		adContainer.setVisibility(View.VISIBLE);
		ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
		// The cast holds only while the flipper's parent is a FrameLayout. The margin is added to
		// the current value, so each further onLoaded call adds another 50 dp.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flipper.getLayoutParams();
		// leave room below the content for the ad
		layoutParams.bottomMargin += DensityUtil.dpToPx(50);
		flipper.setLayoutParams(layoutParams);
	}
}

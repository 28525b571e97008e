package com.cyvotia.app428557.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioBarHideListener implements Animation.AnimationListener {
	private WebViewActivity activity;
	private View view;

	AudioBarHideListener(WebViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
}

package com.cyvotia.app428557.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
	private VideoViewActivityNew activity;
	private View view;

	FadeOutListener(VideoViewActivityNew activity, View view) {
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

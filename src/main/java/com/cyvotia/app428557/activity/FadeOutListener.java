/*
 * Sets its view to GONE when the animation ends, so the view neither draws nor takes layout space
 * afterwards; start and repeat do nothing, and all three callbacks are final.
 */
package com.cyvotia.app428557.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
	private Activity activity;
	private View view;

	FadeOutListener(Activity activity, View view) {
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

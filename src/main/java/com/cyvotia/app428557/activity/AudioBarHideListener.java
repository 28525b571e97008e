/*
 * Adds no behaviour: FadeOutListener's final onAnimationEnd sets the given view GONE.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

/**
 * Hides the audio bar once its slide-out animation ends.
 */
final class AudioBarHideListener extends FadeOutListener {
	AudioBarHideListener(WebViewActivity activity, View view) {
		super(activity, view);
	}
}

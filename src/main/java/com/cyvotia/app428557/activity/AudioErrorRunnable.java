/*
 * Handles an audio failure by hiding the holder's progress bar, then showing the audio error text
 * as an error dialog over the holder's activity.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.util.DialogUtil;

final class AudioErrorRunnable implements Runnable {
	private AudioPlayerCallbacks holder;
	
	AudioErrorRunnable(AudioPlayerCallbacks holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		DialogUtil.showError(holder.activity, holder.activity.getText(R.string.audio_error_message));
	}
}

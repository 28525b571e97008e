/*
 * Makes the same button change as AudioCompletedRunnable, play visible and pause gone, and leaves
 * the progress bar as it is.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioPausedRunnable implements Runnable {
	private AudioPlayerCallbacks holder;
	
	AudioPausedRunnable(AudioPlayerCallbacks holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		holder.playButton.setVisibility(View.VISIBLE);holder.pauseButton.setVisibility(View.GONE);
	}
}

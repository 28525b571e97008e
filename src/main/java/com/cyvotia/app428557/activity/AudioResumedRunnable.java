/*
 * Hides the progress bar and shows pause in place of play without calling the player;
 * AudioStartedRunnable makes the identical change.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioResumedRunnable implements Runnable {
	private AudioPlayerCallbacks holder;
	
	AudioResumedRunnable(AudioPlayerCallbacks holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.GONE);
		holder.pauseButton.setVisibility(View.VISIBLE);
		
	}
}

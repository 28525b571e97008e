/*
 * Runnable that switches the audio controls to the playing state by showing the audio bar with the
 * pause button as the only visible control.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class ShowAudioBarRunnable implements Runnable {
	private AudioPlayerCallbacks holder;

	ShowAudioBarRunnable(AudioPlayerCallbacks holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		// The check runs when the runnable runs, so a player that stopped before then leaves the
		// controls unchanged.
		if (holder.activity.audioPlayer.isPlaying()) {
			holder.activity.showAudioBar();
			
			// switch to show the pause button
			holder.playButton.setVisibility(View.GONE); // hide
			holder.progressBar.setVisibility(View.GONE); // hide
			holder.pauseButton.setVisibility(View.VISIBLE);  // SHOW
		}
	}
}

/*
 * Hides the progress bar and shows pause in place of play, then starts playback through the
 * activity's audioPlayer, so the buttons update first.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioPreparedRunnable implements Runnable {
	private AudioPlayerCallbacks holder;
	
	AudioPreparedRunnable(AudioPlayerCallbacks holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {		
		holder.progressBar.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.GONE);
		holder.pauseButton.setVisibility(View.VISIBLE);
		holder.activity.audioPlayer.play();
		
	}
}

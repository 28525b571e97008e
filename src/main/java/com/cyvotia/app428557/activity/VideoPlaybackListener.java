/*
 * Audio service callback for the video activity. Of all its events, only onReady does anything: it
 * releases the activity's audio player if that player is playing. Every other event is ignored.
 */
package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.media.audio.AudioServiceCallback;

final class VideoPlaybackListener implements AudioServiceCallback {
	private VideoViewActivityNew activity;
	
	VideoPlaybackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPlaybackStarted() {
	}
	
	@Override
	public final void onResume() {
	}
	
	@Override
	public final void onReady() {
		// The player is released only while it is playing, and a paused or stopped player is left
		// as it is.
		if(activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}
	
	@Override
	public final void onProgress(float progress) {
	}
	
	@Override
	public final void onPrepared() {
	}
	
	@Override
	public final void onPaused() {
	}
	
	@Override
	public final void onError(String message) {
	}
	
	@Override
	public final void onBufferingUpdate(float percent) {
	}
	
	@Override
	public final void onComplete() {
	}
}

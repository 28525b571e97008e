package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.media.audio.AudioServiceCallback;

final class VideoPlaybackListener implements AudioServiceCallback {
	private VideoViewActivityNew activity;
	
	VideoPlaybackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPause() {
	}
	
	@Override
	public final void onResume() {
	}
	
	@Override
	public final void onReady() {
		if(activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}
	
	@Override
	public final void onBuffer(float percent) {
	}
	
	@Override
	public final void onStart() {
	}
	
	@Override
	public final void onStop() {
	}
	
	@Override
	public final void onError(String message) {
	}
	
	@Override
	public final void onProgress(float progress) {
	}
	
	@Override
	public final void onComplete() {
	}
}

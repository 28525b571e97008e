package com.cyvotia.app428557.media.audio;

import android.media.MediaPlayer;

/**
 * Sends the player's progress to the remote callback. A failed delivery is reported, not rethrown,
 * so polling continues.
 */
final class AudioProgressThread
		extends com.cyvotia.app428557.media.PlaybackProgressThread {

	private AudioServiceStub stub;

	AudioProgressThread(AudioServiceStub stub, MediaPlayer mediaPlayer) {
		super(mediaPlayer);
		this.stub = stub;
	}

	@Override
	public final void onProgressChanged(float percentPlayed) {
		if (stub.service.callback != null) {
			try {
				stub.service.callback.onProgress(percentPlayed);
			} catch (Exception ex) {
				stub.service.reportError(ex);
			}
		}
	}

}

/*
 * Relays each progress change from the service's polling thread to the registered client callback,
 * and routes remote failures through the service's reportError so the client also hears about
 * them.
 */
package com.cyvotia.app428557.media.audio;

import android.media.MediaPlayer;

final class AudioProgressThread
		extends com.cyvotia.app428557.media.PlaybackProgressThread {

	private AudioServiceStub stub;

	AudioProgressThread(AudioServiceStub stub, MediaPlayer mediaPlayer) {
		super(mediaPlayer);
		this.stub = stub;
	}

	@Override
	public final void onProgressChanged(float percentPlayed) {
		// Read once: the client may unregister between the check and the call.
		final com.cyvotia.aidl.IAudioServiceCallback callback = stub.service.callback;
		if (callback != null) {
			try {
				callback.onProgress(percentPlayed);
			} catch (Exception ex) {
				stub.service.reportError(ex);
			}
		}
	}

}

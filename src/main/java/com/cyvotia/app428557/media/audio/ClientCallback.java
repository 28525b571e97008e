/*
 * Runs in the client as the binder the service calls back into. Each event is passed to
 * AudioController.listener when one is set, with onResumed mapped to onResume and onCompletion to
 * onComplete. onSeekComplete and onReleased are ignored.
 */
package com.cyvotia.app428557.media.audio;

// implements the AIDL for the service to make callbacks to.
final class ClientCallback
		extends com.cyvotia.aidl.AudioServiceCallbackBinder {

	private AudioController controller;

	ClientCallback(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPlaybackStarted() {
		if (controller.listener != null) {
			controller.listener.onPlaybackStarted();
		}
	}

	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (controller.listener != null) {
			controller.listener.onResume();
		}
	}

	@Override
	public final void onReleased() {
	}

	@Override
	public final void onProgress(float percent) {
		if (controller.listener != null) {
			controller.listener.onProgress(percent);
		}
	}

	@Override
	public final void onPrepared() {
		if (controller.listener != null) {
			controller.listener.onPrepared();
		}
	}

	@Override
	public final void onPaused() {
		if (controller.listener != null) {
			controller.listener.onPaused();
		}
	}

	@Override
	public final void onError(String message) {
		if (controller.listener != null) {
			controller.listener.onError(message);
		}
	}

	@Override
	public final void onCompletion() {
		if (controller.listener != null) {
			controller.listener.onComplete();
		}
	}

	@Override
	public final void onBufferingUpdate(float percent) {
		// highestBufferedFraction keeps the highest fraction seen and only ever grows.
		if (percent > controller.highestBufferedFraction) {
			controller.highestBufferedFraction = percent;
		}
		if (controller.listener != null) {
			// Every value is forwarded, even one below the highest: 0.4 then 0.3 leaves
			// highestBufferedFraction at 0.4, but the listener still sees 0.3.
			controller.listener.onBufferingUpdate(percent);
		}
	}
}

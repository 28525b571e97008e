package com.cyvotia.app428557.media.audio;

/**
 * Listener supplied to AudioController.start. Every call reaches it through ClientCallback.
 */
public interface AudioServiceCallback {
	 void onPause();
     void onResume();
     void onStart();
     void onStop(); 
     void onError(String message);
     void onProgress(float percentPlayed);
     void onBuffer(float percentBuffered);
     void onReady();
     void onComplete();
}

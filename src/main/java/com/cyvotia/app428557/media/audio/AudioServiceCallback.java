/*
 * Client-side listener fed by ClientCallback; onReady comes from AudioConnection once the service
 * is bound.
 */
package com.cyvotia.app428557.media.audio;

public interface AudioServiceCallback {
	 void onPlaybackStarted();
     void onResume();
     void onPrepared();
     void onPaused();
     void onError(String message);
     void onBufferingUpdate(float percentBuffered);
     void onProgress(float percentPlayed);
     void onReady();
     void onComplete();
}

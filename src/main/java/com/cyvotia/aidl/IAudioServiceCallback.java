/*
 * Event hooks the service calls on its single client: playback state changes, finished seeks,
 * errors carrying a message, and float percentages for progress and buffering.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * The events AudioService reports back to its one registered client.
 */
public interface IAudioServiceCallback {

	void onPlaybackStarted() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onProgress(float percent) throws RemoteException;

	void onPrepared() throws RemoteException;

	void onPaused() throws RemoteException;

	void onError(String message) throws RemoteException;

	void onCompletion() throws RemoteException;

	void onBufferingUpdate(float percent) throws RemoteException;
}

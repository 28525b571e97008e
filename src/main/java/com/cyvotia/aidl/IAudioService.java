/*
 * Declares what a client can ask of the audio service: set it up with init, prepare and control
 * playback, seek, poll progress, query position and state, and hold one callback. RemoteException
 * is declared as on a binder interface, even though the binder handed over is the local object.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * What AudioController asks of AudioService through its binder.
 */
public interface IAudioService {

	void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int milliseconds) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferedPercent() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgressPolling() throws RemoteException;

	void stopProgressPolling() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(IAudioServiceCallback cb) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}

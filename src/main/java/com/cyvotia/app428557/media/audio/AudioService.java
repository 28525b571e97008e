/*
 * Background audio service that owns one MediaPlayer and one progress thread. AudioServiceStub
 * carries out the client's remote calls on its fields. MediaPlayer events arrive here and are
 * forwarded to the single registered client callback, with failures sent through reportError. A
 * status-bar notification, keyed by notificationId, is posted while playing and cancelled on
 * pause, release or destroy.
 */
package com.cyvotia.app428557.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

public class AudioService extends Service
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    NotificationManager notificationManager;
    
    MediaPlayer mediaPlayer;
    com.cyvotia.app428557.media.PlaybackProgressThread progressThread;
    /**
     * Set and cleared by AudioServiceStub's registerCallback and unregisterCallback; every forward
     * checks it for null first.
     */
    com.cyvotia.aidl.IAudioServiceCallback callback;
    String mediaUrl;
    String feedUrl;
    String entryUrl;
    String title;
    /**
     * Set to mediaUrl by play() and by each later init, and read by getCurrentUrl.
     */
    String previousUrl;
    //Unique Identification Number for the Notification.
    //We use it on Notification start, and to cancel it.
    int notificationId = R.string.audio_service_started;
    /**
     * Stored as a whole percent from 0 to 100, and reset to 0 by the stub's prepare() and
     * release().
     */
    float bufferedPercent = 0f;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        ConfigModule.getTracker().debug("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to recreate the service if it kills it while it is started.
        return START_STICKY;
	}
	@Override
	public void onCreate() {
		// Fetched here because cancelNotification and the stub's play and resume use it.
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {		
        ConfigModule.getTracker().debug("MediaPlayerService onDestroy");
        // Polling stops before the player is released, so the thread does not query a released
        // player.
        if (progressThread != null) {
            progressThread.stopPolling();
        }
        if(mediaPlayer != null){
                    try {
                                    mediaPlayer.release();
                    } catch (Exception ex) {
                                    reportError(ex);
                    }
        }
		
        // Cancel the persistent notification.
        cancelNotification();
	}
	/**
	 * A single stub per service instance, returned for every bind.
	 */
	private final com.cyvotia.aidl.AudioServiceBinder binder = new AudioServiceStub(this);
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	//Media Player callbacks
	@Override
	public void onPrepared(MediaPlayer player) {
		if(callback != null){
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded: updates of 20, 35 and 30 send 0.2 and 0.35 and drop the
		// 30.
		if(callback != null && bufferedPercent < percent){
			bufferedPercent = percent;
			try {
				callback.onBufferingUpdate(percent / 100f);
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(callback != null){
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(callback != null){
			try {
				callback.onCompletion();
			} catch (RemoteException e) {
				reportError(e);
			}
		}					
	}
	
	/**
	 * The exception is logged locally and its message sent to the client; if that send fails too,
	 * only the local report remains.
	 */
	final void reportError(Exception ex){
    	ErrorReporter.report(ex);
         if(callback != null){
                 try {
                         callback.onError(ex.getMessage());
                 } catch (RemoteException e) {
                         ErrorReporter.report(e);
                 }
         }
    }

	final void cancelNotification(){
        //Cancel the persistent notification.
        notificationManager.cancel(notificationId);
	}

}

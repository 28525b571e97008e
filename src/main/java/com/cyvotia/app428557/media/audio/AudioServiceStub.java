/*
 * Remote interface the client calls through its binder. Every call reads and writes the owning
 * AudioService's fields. init records the track, prepare builds a fresh MediaPlayer that prepares
 * asynchronously, and play starts it, posts the notification and starts progress polling. pause,
 * resume and release change the player and the notification and report back through the service's
 * callback. Several failure paths call prepare() to rebuild the player. So a getter such as
 * isPlaying or getDuration can replace the current player as a side effect.
 */
package com.cyvotia.app428557.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.FeedLaunchActivity;
import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.StringUtil;

final class AudioServiceStub
		extends com.cyvotia.aidl.AudioServiceBinder {

	final AudioService service;

	AudioServiceStub(AudioService service) {
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String mediaUrl, String title,
			String entryUrl) {
		try {
			ConfigModule.getTracker().debug(
					"MediaPlayerService init for " + entryUrl);
			// A non-blank old URL is kept as previousUrl before it is overwritten.
			if (!StringUtil.isBlank(service.mediaUrl)) {
				service.previousUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception ex) {
			service.reportError(ex);
		}
	}

	@Override
	public final String getCurrentUrl() {
		String url;
		// For example, after init A and play, previousUrl is A; a later init B sets mediaUrl to B
		// but previousUrl stays A, so A is returned until play() runs on B.
		if (StringUtil.isBlank(service.previousUrl)) {
			url = service.mediaUrl;
		} else {
			url = service.previousUrl;
		}
		return url;
	}

	@Override
	public final void seekTo(int milliseconds) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(milliseconds);
			}
		} catch (Exception ex) {
			// prepare() releases the failed player and builds a new one, then the error is
			// reported.
			prepare();
			service.reportError(ex);
		}
	}

	@Override
	public final int getDuration() {
		int ret = 0;
		if (service.mediaPlayer != null) {
			try {
				// If getDuration throws IllegalStateException, the catch rebuilds the player with
				// prepare() and 0 is returned, which starts a new asynchronous prepare.
				ret = service.mediaPlayer.getDuration();
			} catch (IllegalStateException ex) {
				// just means we aren't really playing anything
				prepare();
			}
		}
		return ret;
	}

	@Override
	public final float getBufferedPercent() {
		// Whole percent from 0 to 100, unlike the fraction sent through onBufferingUpdate.
		return service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		boolean ret = false;
		try {
			if (service.mediaPlayer != null) {
				// An IllegalStateException here also triggers prepare(), and the result stays
				// false.
				ret = service.mediaPlayer.isPlaying();
			}
		} catch (IllegalStateException ex) {
			// expected, just means we aren't playing.
			prepare();
		}
		return ret;
	}

	/**
	 * Prepare the player, does not start
	 */
	@Override
	public final void prepare() {
		// Order matters: the old player is released first, then a new one is wired to the
		// service's listeners, given mediaUrl from the latest init, and prepared asynchronously;
		// the service's onPrepared then tells the client it is ready to play.
		try {
			if (service.mediaPlayer != null) {
				this.release();
			}
			// Reset so the service's increase-only buffering check reports the new source from
			// zero.
			service.bufferedPercent = 0f;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);

			// attempt to set the data source.
			service.mediaPlayer.setDataSource(service, Uri
					.parse(service.mediaUrl));
			// attempt to prepare async.
			service.mediaPlayer.prepareAsync();
		} catch (Exception ex) {
			service.reportError(ex);
		}
	}

	/**
	 * Starts the progress polling thread if it is not running.
	 */
	@Override
	public final void startProgressPolling() {
		this.ensureProgressThread();
	}

	@Override
	public final void stopProgressPolling() {
		// Clearing the field lets a later ensureProgressThread build a fresh thread.
		if (service.progressThread != null) {
			service.progressThread.stopPolling();
			service.progressThread = null;
		}
	}

	@Override
	public final void play() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				// Any earlier notification is cancelled before one is posted with the same id.
				service.cancelNotification();
				CharSequence text = service.getText(R.string.audio_service_started);
		        Notification notification = new Notification(android.R.drawable.ic_media_play, text,
		                System.currentTimeMillis());

		        // The PendingIntent to launch our activity if the user selects this notification
		        Intent intent;
		        // With an entry URL, tapping the notification opens FeedLaunchActivity with the
		        // feed and entry URLs as the "url" and "entry_url" extras; otherwise it opens
		        // MainActivity.
		        if (!StringUtil.isBlank(service.entryUrl)) {
		        	intent = new Intent(service, FeedLaunchActivity.class);
		        	Bundle bundle = new Bundle();
		        	bundle.putString("url", service.feedUrl);
		        	bundle.putString("entry_url", service.entryUrl);    	
		        	ConfigModule.getTracker().debug("Audio Service setting notification for entry [" + bundle.toString() + "]");
		        	intent.putExtras(bundle);
		        } else {
		        	intent = new Intent(service, MainActivity.class);
		        }
		        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 268500992);

		        // Set the info for the views that show in the notification panel.
		        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
		        service.notificationManager.notify(service.notificationId, notification);
		        if(service.callback != null){
		        	service.callback.onPlaybackStarted();
		        }
		        
		        // Marks the playing URL as previous, so getCurrentUrl keeps reporting it after a
		        // later init.
		        service.previousUrl = service.mediaUrl;
		        this.ensureProgressThread();
			}
		} catch (Exception ex) {
			service.reportError(ex);
			// try to clean up by preparing the player again
			prepare();
		}
	}

	/**
	 * Makes sure the {@link AudioProgressThread} is running.
	 */
	private final void ensureProgressThread() {
		// create the progress thread, if not created.
		if (service.progressThread == null || !service.progressThread.isRunning()) {
			// A new thread is created only when none is running and a player exists; each thread
			// polls the specific player it was given.
			if (service.mediaPlayer != null) {
				service.progressThread = new AudioProgressThread(this,
						service.mediaPlayer);
				service.progressThread.start();
			}
		}
	}

	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				// No notification is shown while paused; resume() posts it again.
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception ex) {
			service.reportError(ex);
		}
	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play(), this has no catch, so failures reach the caller, and previousUrl and the
		// progress thread are left unchanged.
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			service.cancelNotification();
			CharSequence text = service.getText(R.string.audio_service_started);
		        Notification notification = new Notification(android.R.drawable.ic_media_play, text,
		                System.currentTimeMillis());

		        // The PendingIntent to launch our activity if the user selects this notification
		        Intent intent;
		        if (!StringUtil.isBlank(service.entryUrl)) {
		        	intent = new Intent(service, FeedLaunchActivity.class);
		        	Bundle bundle = new Bundle();
		        	bundle.putString("url", service.feedUrl);
		        	bundle.putString("entry_url", service.entryUrl);    	
		        	ConfigModule.getTracker().debug("Audio Service setting notification for entry [" + bundle.toString() + "]");
		        	intent.putExtras(bundle);
		        } else {
		        	intent = new Intent(service, MainActivity.class);
		        }
		        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 268500992);

		        // Set the info for the views that show in the notification panel.
		        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
		        service.notificationManager.notify(service.notificationId, notification);
		        if(service.callback != null){
		        	service.callback.onResumed();
		        }
	                }
	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				// The field is cleared, so calls after release find no player; prepare() makes a new one.
				service.mediaPlayer.release();
				service.mediaPlayer = null;
				// The notification and the progress thread are torn down only when a player
				// existed.
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onReleased();
				}
				// kill the progress thread
				if (service.progressThread != null) {
					// The thread holds the player that was just released, so it is stopped and
					// dropped.
					service.progressThread.stopPolling();
					service.progressThread = null;
				}
			}
			// Reset even when there was no player.
			service.bufferedPercent = 0f;
		} catch (Exception ex) {
			service.reportError(ex);
		}
	}

	@Override
	public final void registerCallback(com.cyvotia.aidl.IAudioServiceCallback cb) {
		// There is one slot, so a new registration replaces the previous client.
		service.callback = cb;
	}

	@Override
	public final void unregisterCallback() {
		service.callback = null;
	}
}

/*
 * Drives podcast playback from an entry page through a bound AudioService, with Robolectric's
 * ShadowMediaPlayer in place of a real player. Each test registers how TRACK behaves, then
 * playEntryAudio opens entry 1 and taps its audio link. The test then checks the audio bar views,
 * the notification and, through the IAudioService binder, the player's state. The create listener
 * records every MediaPlayer made, so a test can count them. The After method tears down the entry
 * page before stopping the modules.
 */
package com.cyvotia.app428557;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app428557.activity.FeedLaunchActivity;
import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.media.audio.AudioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * The media URL the entry's audio link plays. ShadowMediaPlayer behaviour is registered
	 * against this exact data source, so the string must match.
	 */
	private static final DataSource TRACK = DataSource.toDataSource("http://localhost:18428/media/episode.mp3");
	private ActivityController<WebViewActivity> controller;
	private WebViewActivity page;
	/**
	 * Built and created directly rather than started by the app, so the test holds the service and
	 * can call onBind and destroy itself.
	 */
	private ServiceController<AudioService> service;
	/** Players made so far; like a device's, they throw when used after release. */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@After
	public void stopApp() {
		controller.pause().stop().destroy();
		AppTestSupport.stopApp();
	}

	/** Opens the podcast entry with the audio service bound as the device would, and taps its audio button. */
	private void playEntryAudio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// EMULATE makes calls in a wrong player state act as they would on a device, instead of
		// failing the test at once.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		service = Robolectric.buildService(AudioService.class).create();
		// Binding to AudioService returns this binder, so the page talks to the same service
		// instance the test holds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.get().onBind(new Intent(app, AudioService.class)));
		// Opens the feed row at position 1 from a fresh main screen.
		controller = AppTestSupport.openEntry(AppTestSupport.startApp().get(), 1);
		page = controller.get();
		// The looper is idled before the tap, so work posted by the page runs first, and after it,
		// so the work the tap posts runs too.
		shadowOf(Looper.getMainLooper()).idle();
		AppTestSupport.tapLink(page, "cyvotia-media-audio");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private int shown(int id) {
		return page.findViewById(id).getVisibility();
	}

	@Test
	public void audioButtonPlaysTrackInBarThatPausesResumesAndCloses() throws Exception {
		// A 10000 ms duration with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(TRACK, new ShadowMediaPlayer.MediaInfo(10000, 0));
		playEntryAudio();
		assertEquals(View.VISIBLE, shown(R.id.audio_player));
		assertEquals(View.VISIBLE, shown(R.id.audiobar_pause));
		// The notification opens FeedLaunchActivity with the entry page and feed URLs as extras.
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://localhost:18428/pages/podcast-12.html", open.getStringExtra("entry_url"));
		assertEquals("http://localhost:18428/feeds/news.rss", open.getStringExtra("url"));

		page.findViewById(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shown(R.id.audiobar_play));
		assertEquals(View.GONE, shown(R.id.audiobar_pause));
		// Pausing swaps the bar to its play button and removes the notification, and resuming
		// brings both back.
		assertTrue(notifications().isEmpty());
		page.findViewById(R.id.audiobar_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shown(R.id.audiobar_pause));
		assertEquals(1, notifications().size());

		page.findViewById(R.id.audiobar_close).performClick();
		// Advancing the clock by a second runs tasks delayed up to then, as well as pending ones,
		// before the bar is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, shown(R.id.audio_player));

		// onBind with a null intent hands back the service's binder, used here directly as the
		// IAudioService interface.
		IAudioService player = (IAudioService) service.get().onBind(null);
		player.release();
		assertFalse(player.isPlaying());
		assertEquals(0, player.getDuration());
		// Release leaves the player stopped with zero duration. Across play, pause, resume and
		// close, only one MediaPlayer was ever made.
		assertEquals(1, players.size());
	}

	@Test
	public void seekBarShowsBufferAndSeeksOnlyWithinIt() throws Exception {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
		// One millisecond into playback, the event calls the player's private buffering listener
		// by reflection to report 40 percent buffered.
		info.scheduleEventAtOffset(1, new ShadowMediaPlayer.MediaEvent() {
			public void run(MediaPlayer mp, ShadowMediaPlayer player) {
				((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener"))
						.onBufferingUpdate(mp, 40);
			}
		});
		ShadowMediaPlayer.addMediaInfo(TRACK, info);
		playEntryAudio();
		final SeekBar bar = (SeekBar) page.findViewById(R.id.audiobar_progress);
		waitForBar(bar, "the buffered part", true, 40);
		// Dragging to 70, past the 40 percent buffered, leaves the position at 40. Dragging to 20,
		// inside the buffer, is honoured.
		drag(bar, 70);
		waitForBar(bar, "the position cut to the buffered part", false, 40);
		drag(bar, 20);
		waitForBar(bar, "the position dragged to", false, 20);

		// After the service is destroyed, waiting 1.2 seconds leaves time for any further poll.
		// None of them may log an IllegalStateException under ClientLog.
		service.destroy();
		Thread.sleep(1200);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClientLog")) {
			assertFalse("polled after the service was gone: " + item.throwable, item.throwable instanceof IllegalStateException);
		}
	}

	/**
	 * Mimics a user drag: start tracking, move the progress, stop tracking, so the listener sees a
	 * complete gesture.
	 */
	private static void drag(SeekBar bar, int to) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(to);
		listener.onStopTrackingTouch(bar);
	}

	/** The position moves on while playing: allow it a step or two past the expected mark. */
	private static void waitForBar(final SeekBar bar, String what, final boolean buffer, final int expected) throws Exception {
		AppTestSupport.waitFor(what + " " + expected, 3000, new Callable<Boolean>() {
			public Boolean call() {
				int at = buffer ? bar.getSecondaryProgress() : bar.getProgress();
				// With expected 40, the values 40, 41 and 42 pass, while 39 and 43 do not.
				return at >= expected && at <= expected + 2;
			}
		});
	}

	@Test
	public void trackThatFailsShowsAudioError() throws Exception {
		// setDataSource for the track throws this IOException, and the page is expected to show
		// its audio error alert.
		ShadowMediaPlayer.addException(TRACK, new IOException("unsupported"));
		playEntryAudio();
		assertEquals(page.getString(R.string.audio_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the failure, the spinner is hidden and no notification is posted.
		assertEquals(View.GONE, shown(R.id.audiobar_spinner));
		assertTrue(notifications().isEmpty());
	}
}

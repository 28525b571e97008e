/*
 * Drives the video player by opening the feed entry at index 2, tapping its video link and
 * building VideoViewActivityNew from the intent that tap recorded. The VideoView's prepare,
 * completion and error callbacks are fired by hand through Robolectric's ShadowVideoView. The
 * custom shadow BufferingVideoView reports a static buffer percentage, and a test changes it
 * mid-run to move the player from buffering to playing. Each test leaves a controller behind,
 * which the @After method tears down before AppTestSupport.stopApp.
 */
package com.cyvotia.app428557;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app428557.activity.VideoViewActivityNew;
import com.cyvotia.app428557.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.BufferingVideoView.class)
public class VideoTest {
	private ActivityController<VideoViewActivityNew> controller;
	private VideoViewActivityNew player;
	private VideoView video;

	/** The device's VideoView, buffering the stream up to the given percent. */
	@Implements(VideoView.class)
	public static class BufferingVideoView extends ShadowVideoView {
		/**
		 * The field is static so every shadow instance reads the value openPlayer and the tests
		 * set. It is volatile so a write from the test thread is seen by a reader on any other
		 * thread.
		 */
		static volatile int buffered;

		@Implementation
		protected int getBufferPercentage() {
			return buffered;
		}
	}

	@After
	public void stopApp() {
		controller.pause().stop().destroy();
		AppTestSupport.stopApp();
	}

	/** Opens the video entry, taps its video button and builds the player it starts; the device prepares the clip. */
	private void openPlayer(int buffered) throws Exception {
		// Set before the player is built, so even its first buffer reading sees the chosen
		// percent.
		BufferingVideoView.buffered = buffered;
		WebViewActivity page = AppTestSupport.openEntry(AppTestSupport.startApp().get(), 2).get();
		AppTestSupport.tapLink(page, "cyvotia-media-video");
		// Robolectric only records the activity the tap starts, so the player is built here from
		// the recorded intent and brought up by setup.
		controller = Robolectric.buildActivity(VideoViewActivityNew.class, shadowOf(page).getNextStartedActivity()).setup();
		player = controller.get();
		video = (VideoView) player.findViewById(R.id.video_surface);
		// A 20000 ms duration gives the seek bar its scale: setting it to 25 is expected to seek
		// to 5000 ms, a quarter of the clip.
		shadowOf(video).setDuration(20000);
		// The shadow never prepares by itself, so the test calls the player's OnPreparedListener
		// directly with null as the MediaPlayer.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
	}

	private void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		AppTestSupport.waitFor(what, 3000, condition);
	}

	private Callable<Boolean> playing() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return video.isPlaying();
			}
		};
	}

	/**
	 * Returns the drawable resource id the play button's image was created from, which lets the
	 * test tell the play icon from the pause icon.
	 */
	private int playIcon() {
		return shadowOf(((ImageButton) player.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void videoButtonPlaysClipOnceBufferedWithControlsThatFade() throws Exception {
		// At 5 percent buffered, the dialog is expected to read 50% and playback must not start;
		// raising the shadow's value to 60 later lets it start.
		openPlayer(5);
		assertEquals("http://localhost:18428/media/clip.mp4", shadowOf(video).getVideoURIString());
		// Takes the most recently shown dialog to be the player's loading dialog; the cast fails
		// if some other dialog was shown last.
		final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil("the buffering message", new Callable<Boolean>() {
			public Boolean call() {
				return "Buffering... 50%".equals(String.valueOf(shadowOf(loading).getMessage()));
			}
		});
		assertTrue(loading.isShowing());
		assertFalse(video.isPlaying());
		// The player sees the new value on its next reading, and its seek bar's secondary progress
		// is expected to show the same 60.
		BufferingVideoView.buffered = 60;
		waitUntil("playback", playing());
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, playIcon());
		assertEquals(60, ((SeekBar) player.findViewById(R.id.video_progress)).getSecondaryProgress());

		// Each click toggles playback and swaps the button between the pause and play icons.
		player.findViewById(R.id.btn_video_play).performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play_icon, playIcon());
		player.findViewById(R.id.btn_video_play).performClick();
		assertTrue(video.isPlaying());

		SeekBar bar = (SeekBar) player.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// Calls the start and stop tracking callbacks around setProgress, as a drag would, so the
		// player handles a finished user seek: 25 of the 20000 ms clip gives position 5000.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(25);
		listener.onStopTrackingTouch(bar);
		assertEquals(5000, video.getCurrentPosition());

		final View controls = player.findViewById(R.id.video_controls);
		// The controls must still show after 4 s of real time plus 1 s of looper time. The poll
		// below then advances the looper one more second per check until they are gone, within the
		// 3000 ms wait.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());
		waitUntil("the controls to fade", new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return controls.getVisibility() == View.GONE;
			}
		});
		// A touch at (10, 10) on the video must bring back both the controls and the navigation
		// bar.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_navigation).getVisibility());
		player.findViewById(R.id.btn_video_back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void clipRewindsAtTheEndAndAnErrorIsShown() throws Exception {
		// At 100 percent buffered, playback starts without the buffering wait of the first test.
		openPlayer(100);
		waitUntil("playback", playing());
		// The shadow never ends the clip itself, so the test seeks to the 20000 ms end and calls
		// the completion listener directly with a null MediaPlayer.
		video.seekTo(20000);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, video.getCurrentPosition());
		assertEquals(R.drawable.play_icon, playIcon());

		// Fires the error listener by hand with a null MediaPlayer; the test then checks only the
		// alert's message text.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		assertEquals(player.getString(R.string.video_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

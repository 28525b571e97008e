/*
 * Landscape full-screen player for the video at the "url" extra. onCreate starts an
 * AudioController with a VideoPlaybackListener and reads video.buffer.percent. It shows a
 * cancelable loading dialog and attaches listeners for errors, preparation, completion, touch,
 * seeking and the two buttons, each holding this activity. Controls fade out hideDelayMs after
 * scheduleHide via a VideoTimerTask on a daemon Timer. onDestroy ends the progress thread,
 * playback, audio link and timer.
 */
package com.cyvotia.app428557.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.media.audio.AudioController;
import com.cyvotia.app428557.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

    /**
     * "#0" gives whole numbers with at least one digit; for example 37.6 prints as "38" and 0.4 as
     * "0".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");

    //////////////// controlsVisible//////////////
    boolean controlsVisible = true;

    /**
     * Timer(true) runs on a daemon thread; after cancel in onDestroy, any further schedule throws
     * IllegalStateException.
     */
    private final Timer hideTimer = new Timer(true);

    /**
     * Latest pending hide task, or null before the first scheduleHide.
     */
    private VideoTimerTask hideTask;

    private final int hideDelayMs = 5000;

    /**
     * Lets the listener classes flag that playback has begun; the return value is always true.
     */
    static boolean setVideoStarted(VideoViewActivityNew activity) {
        activity.videoStarted = true;
        return true;
    }

    /**
     * Does nothing while the controls are already hidden, so a repeated timer fire does not
     * restart the fade.
     */
    static void hideControls(VideoViewActivityNew activity) {
        if (activity.controlsVisible) {
            View controls = activity.findViewById(R.id.video_controls);
            View navigation = activity.findViewById(R.id.video_navigation);
            activity.fadeOutControls(controls);
            activity.fadeOutControls(navigation);

            activity.controlsVisible = false;
        }
    }

    /**
     * A TimerTask cannot be scheduled twice, so each call cancels the old task and builds a new
     * one, restarting the 5000 ms countdown.
     */
    final void scheduleHide() {
        cancelHideTask();
        hideTask = new VideoTimerTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    /**
     * The cancelled task stays referenced in hideTask; cancelling it again has no effect.
     */
    final void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    /*** end all things to do with hiding ***/

    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The volume keys control the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        //
        // just be sure this isnt null.
        //
        audioPlayer = new AudioController();
        audioPlayer.start(
                this, null, null, null, null, new VideoPlaybackListener(this));

        bufferPercent = ComponentManager.getInstance().getConfigLoader()
                .getConfigStore().getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //
        // hide the status bar!
        //
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        //
        // wire up controls
        //

        SeekBar bar = (SeekBar) this.findViewById(R.id.video_progress);
        playButton = (ImageButton) this.findViewById(R.id.btn_video_play);
        Button backButton = (Button) this.findViewById(R.id.btn_video_back);

        //
        // load video first as this may take a moment or two.
        //
        Uri uri = Uri.parse(this.getIntent().getExtras().getString("url"));

        // Indeterminate and cancelable; cancelling hands control to CancelFinishListener.
        final ProgressDialog pbarDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        pbarDialog.setOnCancelListener(new CancelFinishListener(this));

        videoView = (VideoView) this.findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);

        //
        // display a useful error message
        //
        videoView.setOnErrorListener(new VideoErrorListener(this, pbarDialog));

        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));

        backButton.setOnClickListener(new VideoBackClickListener(this));

        videoView.setOnPreparedListener(
                new VideoPreparedListener(this, bar, pbarDialog));

        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        videoView.setOnTouchListener(new VideoTouchListener(this));

        // The URI is set after all listeners are attached, so the prepared and error callbacks are
        // in place when loading begins.
        videoView.setVideoURI(uri);

        bar.setOnSeekBarChangeListener(new VideoSeekListener(this));

    }


    protected void onDestroy() {

        if (progressTracker != null) {
            progressTracker.terminate();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.disconnect();
        }

        videoStarted = false;
        // Stops the hide timer thread; no later scheduleHide may run.
        hideTimer.cancel();
        super.onDestroy();
    }

    /**
     * playButton is assigned in onCreate before videoView, so it is set whenever videoView is.
     */
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    /**
     * Each return to the screen shows the controls and starts a fresh hide countdown.
     */
    protected void onResume() {
        showControls();
        scheduleHide();
        super.onResume();
    }

    boolean videoStarted = false;

    /////////// Controlses visible?/////////
    final void showControls() {
        if (!controlsVisible) {

            View controls = this.findViewById(R.id.video_controls);
            View navigation = this.findViewById(R.id.video_navigation);
            fadeInControls(controls);
            fadeInControls(navigation);

            controlsVisible = true;
        }
    }

    final void fadeOutControls(View view) {
        final Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new FadeOutListener(this, view));
        // Keeps the view faded out after the animation ends instead of snapping back.
        animation.setFillAfter(true);
        view.startAnimation(animation);

    }

    private final void fadeInControls(final View view) {
        // Raises the view above its siblings, such as the video surface, before it fades in.
        view.getParent().bringChildToFront(view);

        final Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.reset();
        fadeIn.setAnimationListener(new ShowViewAnimationListener(this, view));
        fadeIn.setFillAfter(true);
        view.startAnimation(fadeIn);
    }

    /////////// vars/////////////
    VideoView videoView;

    VideoProgressThread progressTracker;

    AudioController audioPlayer;

    /**
     * Stays 0 until onCreate reads it from the config store.
     */
    float bufferPercent = 0;

    ImageButton playButton = null;
}

/*
 * Passes audio service events to the WebViewActivity's audio bar. Most events post a small
 * runnable to the UI thread through runOnUiThread, and each runnable is built with this object so
 * it can reach the stored progress bar and buttons. Playback and buffering progress go to the
 * activity's handler as messages instead. Errors are reported through ErrorReporter before their
 * UI runnable is posted.
 */
package com.cyvotia.app428557.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.media.audio.AudioServiceCallback;

final class AudioPlayerCallbacks
  implements AudioServiceCallback
{
  /**
   * These fields are package-visible so the runnables given this object can read them.
   */
  final WebViewActivity activity;
  final ProgressBar progressBar;
  final ImageView playButton;
  final ImageView pauseButton;

  AudioPlayerCallbacks(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton)
  {
    this.activity = activity;
    this.progressBar = progressBar;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
  }

  @Override
  public final void onPlaybackStarted()
  {
    this.activity.runOnUiThread(new AudioStartedRunnable(this));
  }

  @Override
  public final void onResume()
  {
    this.activity.runOnUiThread(new AudioResumedRunnable(this));
  }

  @Override
  public final void onReady()
  {
    this.activity.runOnUiThread(new ShowAudioBarRunnable(this));
  }

  @Override
  public final void onProgress(float percentage)
  {
    // Progress updates are skipped while seeking is true, which WebViewSeekListener sets for the
    // length of a drag.
    if (!this.activity.seeking)
    {
      // The value is scaled by the seek bar's maximum and rounded up, so a max of 100 and 0.255
      // gives ceil(25.5) = 26.
      int progress = (int)Math.ceil(this.activity.audioSeekBar.getMax() * percentage);
      // Message.obtain takes a message from the shared pool, and sendMessage hands it to the
      // activity's handler.
      Message message = Message.obtain();
      // 10001 marks playback progress and 10002 marks buffer progress. The value travels under the
      // key "progress".
      message.what = 10001;
      message.getData().putInt("progress", progress);
      this.activity.getHandler().sendMessage(message);
    }
  }

  @Override
  public final void onPrepared()
  {
    this.activity.runOnUiThread(new AudioPreparedRunnable(this));
  }

  @Override
  public final void onPaused()
  {
    this.activity.runOnUiThread(new AudioPausedRunnable(this));
  }

  @Override
  public final void onError(String error)
  {
    // The error text is wrapped in a new Exception only so it can be reported; it is not thrown.
    ErrorReporter.report(new Exception(error));
    this.activity.runOnUiThread(new AudioErrorRunnable(this));
  }

  @Override
  public final void onBufferingUpdate(float percentage)
  {
    // Unlike onProgress, this is sent even during a drag.
    int progress = (int)Math.ceil(this.activity.audioSeekBar.getMax() * percentage);
    Message message = Message.obtain();
    message.what = 10002;
    message.getData().putInt("progress", progress);
    this.activity.getHandler().sendMessage(message);
  }

  @Override
  public final void onComplete()
  {
    this.activity.runOnUiThread(new AudioCompletedRunnable(this));
  }
}

/*
 * Once the video is prepared, creates and starts a VideoBufferTracker over the activity's video
 * view. The tracker reaches the activity, seek bar and progress dialog through this listener's
 * package-visible fields, which PlaybackStartRunnable and BufferingMessageUpdater read.
 */
package com.cyvotia.app428557.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VideoViewActivityNew activity;
  final SeekBar seekBar;
  final ProgressDialog progressDialog;

  VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog)
  {
    this.activity = activity;
    this.seekBar = seekBar;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    // Each prepare creates a new tracker, stored as progressTracker, which VideoSeekListener
    // pauses and resumes.
    this.activity.progressTracker = new VideoBufferTracker(this, this.activity.videoView);
    this.activity.progressTracker.start();
  }
}

/*
 * Starts video playback through a VideoBufferTracker's prepared listener. It dismisses that
 * listener's progress dialog, starts the activity's video view, shows the controls, schedules them
 * to hide and switches the play button to the pause icon.
 */
package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.R;

final class PlaybackStartRunnable
  implements Runnable
{
  private VideoBufferTracker tracker;

  PlaybackStartRunnable(VideoBufferTracker tracker)
  {
    this.tracker = tracker;
  }

  @Override
  public final void run()
  {
    this.tracker.preparedListener.progressDialog.dismiss();
    this.tracker.preparedListener.activity.videoView.start();
    this.tracker.preparedListener.activity.showControls();
    this.tracker.preparedListener.activity.scheduleHide();
    this.tracker.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
  }
}

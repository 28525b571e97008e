package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.R;

final class PlaybackStartRunnable
  implements Runnable
{
  private VideoBufferTracker holder;

  PlaybackStartRunnable(VideoBufferTracker tracker)
  {
    this.holder = tracker;
  }

  @Override
  public final void run()
  {
    // Closes the buffering dialog, starts playback, shows the controls with an auto-hide, and
    // shows the pause icon.
    this.holder.preparedListener.progressDialog.dismiss();
    this.holder.preparedListener.activity.videoView.start();
    this.holder.preparedListener.activity.showControls();
    this.holder.preparedListener.activity.scheduleHide();
    this.holder.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
  }
}

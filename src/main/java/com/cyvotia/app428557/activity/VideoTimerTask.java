/*
 * Timer task that hides the video controls by posting a VideoTimerUiRunnable to the UI thread.
 */
package com.cyvotia.app428557.activity;

import java.util.TimerTask;

final class VideoTimerTask extends TimerTask
{
  final VideoViewActivityNew activity;

  VideoTimerTask(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.runOnUiThread(new VideoTimerUiRunnable(this));
  }
}

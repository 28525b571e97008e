/*
 * Runs on the UI thread and hides the controls of the activity held by its VideoTimerTask.
 */
package com.cyvotia.app428557.activity;

final class VideoTimerUiRunnable
  implements Runnable
{
  private VideoTimerTask task;

  VideoTimerUiRunnable(VideoTimerTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    VideoViewActivityNew.hideControls(this.task.activity);
  }
}

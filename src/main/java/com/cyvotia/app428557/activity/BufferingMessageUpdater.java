package com.cyvotia.app428557.activity;

final class BufferingMessageUpdater
  implements Runnable
{
  private VideoBufferTracker tracker;
  private float percent;

  BufferingMessageUpdater(VideoBufferTracker tracker, float percent)
  {
    this.tracker = tracker;
    this.percent = percent;
  }

  @Override
  public final void run()
  {
    // The text is "Buffering... ", then the percent formatted by the activity's percentFormat, then a
    // % sign.
    this.tracker.preparedListener.progressDialog.setMessage("Buffering... " + this.tracker.preparedListener.activity.percentFormat.format(this.percent) + "%");
  }
}

package com.cyvotia.app428557.activity;

final class BufferingMessageUpdater
  implements Runnable
{
  private VideoBufferTracker holder;
  private float percent;

  BufferingMessageUpdater(VideoBufferTracker tracker, float percent)
  {
    this.holder = tracker;
    this.percent = percent;
  }

  @Override
  public final void run()
  {
    // The text is "Buffering... ", then the percent formatted by the activity's timeFormat, then a
    // % sign.
    this.holder.preparedListener.progressDialog.setMessage("Buffering... " + this.holder.preparedListener.activity.timeFormat.format(this.percent) + "%");
  }
}

/*
 * Couples the video seek bar to playback. A drag always cancels the pending control hide and
 * pauses the progress tracker if the video is playing. On release, it seeks the video, resumes
 * tracking and schedules the hide again. Pausing and seeking happen only while the controls are
 * visible.
 */
package com.cyvotia.app428557.activity;

import android.widget.SeekBar;

final class VideoSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  private VideoViewActivityNew activity;

  VideoSeekListener(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromTouch)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    this.activity.cancelHideTask();
    if ((this.activity.controlsVisible) && (this.activity.videoView.isPlaying()))
      this.activity.progressTracker.pause();
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.controlsVisible)
    {
      // The bar position maps onto the duration, so progress 250 of max 1000 on a 60000 ms video
      // seeks to 15000. The float cast keeps the integer division from yielding 0.
      int newPosition = (int)((float)seekBar.getProgress() / seekBar.getMax() * this.activity.videoView.getDuration());
      this.activity.videoView.seekTo(newPosition);
      if (this.activity.videoView.isPlaying())
        this.activity.progressTracker.resumeProgress();
      this.activity.scheduleHide();
    }
  }
}

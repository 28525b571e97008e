package com.cyvotia.app428557.activity;

import android.widget.SeekBar;

import com.cyvotia.app428557.module.ConfigModule;

final class WebViewSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  private WebViewActivity activity;

  WebViewSeekListener(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    // Setting seeking stops progress updates from moving the bar under the user's finger.
    if (this.activity.audioShown)
      this.activity.seeking = true;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.audioShown)
    {
      ConfigModule.getTracker().debug("Seek bar is at " + seekBar.getProgress());
      // Fraction of the bar: progress 30 out of max 100 gives 0.3.
      float newProgress = (float)seekBar.getProgress() / seekBar.getMax();
      // never seek past the buffered part
      if ((int)(newProgress * 100.0F) > this.activity.audioPlayer.getBufferedPercent())
        newProgress = this.activity.audioPlayer.getBufferedPercent() / 100.0F;
      // With 40% buffered, a drag to 0.7 is cut to 0.4. A duration of 200000 then seeks to 80000.
      int seekPos = (int)(newProgress * this.activity.audioPlayer.getDuration());
      ConfigModule.getTracker().debug("MediaPlayer seeking to " + seekPos);
      this.activity.audioPlayer.seekTo(seekPos);
      // Cleared after the seek so progress updates resume.
      this.activity.seeking = false;
    }
  }
}

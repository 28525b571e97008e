/*
 * Toggles video playback on click, but only while the controls are visible and the video has
 * started. Pausing sets the play icon and starting sets the pause icon, so the icon always shows
 * what the next tap will do.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

import com.cyvotia.app428557.R;

final class VideoPlayPauseClickListener
  implements View.OnClickListener
{
  private VideoViewActivityNew activity;

  VideoPlayPauseClickListener(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.activity.controlsVisible) && (this.activity.videoStarted))
    {
      if (this.activity.videoView.isPlaying())
      {
        this.activity.videoView.pause();
        this.activity.playButton.setImageResource(R.drawable.play_icon);
      }
      else
      {
        this.activity.videoView.start();
        this.activity.playButton.setImageResource(R.drawable.pause_icon);
      }
    }
  }
}

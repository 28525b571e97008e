/*
 * When the video finishes, this rewinds it to the start and sets the play button back to the play
 * icon, so the next play starts from the beginning.
 */
package com.cyvotia.app428557.activity;

import android.media.MediaPlayer;

import com.cyvotia.app428557.R;

final class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private VideoViewActivityNew activity;

  VideoCompletionListener(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    this.activity.videoView.seekTo(0);
    this.activity.playButton.setImageResource(R.drawable.play_icon);
  }
}

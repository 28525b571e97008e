/*
 * Does exactly what AudioPlayClickListener does by calling audioPlayer.togglePlayback, so the
 * player's state, not the button clicked, decides pause or play.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioPauseClickListener
  implements View.OnClickListener
{
  private WebViewActivity activity;

  AudioPauseClickListener(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Clicks do nothing unless the audio bar is shown.
    if (this.activity.audioShown)
      this.activity.audioPlayer.togglePlayback();
  }
}

/*
 * Toggles the activity's audioPlayer on click while audioShown is true; a click while the bar is
 * hidden is dropped.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioPlayClickListener
  implements View.OnClickListener
{
  private WebViewActivity activity;

  AudioPlayClickListener(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.audioShown)
      this.activity.audioPlayer.togglePlayback();
  }
}

/*
 * Calls the activity's hideAudioBar on click, reading the activity's package-visible audioShown
 * field each time instead of keeping any state of its own.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class AudioBarCloseClickListener
  implements View.OnClickListener
{
  private WebViewActivity activity;

  AudioBarCloseClickListener(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Hides the bar only while it is shown, so extra clicks do nothing.
    if (this.activity.audioShown)
      this.activity.hideAudioBar();
  }
}

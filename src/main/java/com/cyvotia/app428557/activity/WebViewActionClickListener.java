package com.cyvotia.app428557.activity;

import android.view.View;

final class WebViewActionClickListener
  implements View.OnClickListener
{
  private WebViewActivity activity;

  WebViewActionClickListener(WebViewActivity activity)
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

/*
 * Click handler for the video back button. It acts as back only while the controls are visible, so
 * a tap on hidden controls does nothing.
 */
package com.cyvotia.app428557.activity;

import android.view.View;

final class VideoBackClickListener
  implements View.OnClickListener
{
  private VideoViewActivityNew activity;

  VideoBackClickListener(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.controlsVisible)
      this.activity.onBackPressed();
  }
}

package com.cyvotia.app428557.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener
  implements View.OnTouchListener
{
  private VideoViewActivityNew activity;

  VideoTouchListener(VideoViewActivityNew activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Only ACTION_DOWN shows the controls and restarts the hide timer. Returning false lets
    // the view handle the touch as well.
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.showControls();
      this.activity.scheduleHide();
    }
    return false;
  }
}

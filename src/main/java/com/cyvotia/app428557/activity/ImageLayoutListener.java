package com.cyvotia.app428557.activity;

import android.graphics.Rect;

import com.cyvotia.app428557.ui.CustomImageView;

/**
 * Each time the image view reports a layout change, this calls MainActivity.updateRefreshBounds with the
 * held view and rect.
 */
final class ImageLayoutListener
  implements CustomImageView.OnLayoutListener
{
  private MainActivity activity;
  private CustomImageView view;
  private Rect rect;

  ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect)
  {
    this.activity = activity;
    this.view = view;
    this.rect = rect;
  }

  @Override
  public final void onLayoutChanged()
  {
    MainActivity.updateRefreshBounds(this.view, this.rect);
  }
}

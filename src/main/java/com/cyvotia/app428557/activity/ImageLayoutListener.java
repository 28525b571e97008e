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

  ImageLayoutListener(MainActivity paramMainActivity, CustomImageView paramCustomImageView, Rect paramRect)
  {
    this.activity = paramMainActivity;
    this.view = paramCustomImageView;
    this.rect = paramRect;
  }

  @Override
  public final void onLayoutChanged()
  {
    MainActivity.updateRefreshBounds(this.view, this.rect);
  }
}

/*
 * The Rect is held by reference and never copied, so its state at close time, not at construction,
 * is what MainActivity.updateRefreshBounds receives on each close.
 */
package com.cyvotia.app428557.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app428557.ui.CustomImageView;

/**
 * Each time the sliding drawer finishes closing, this calls MainActivity.updateRefreshBounds with the view
 * and rect it was given.
 */
final class DrawerCloseHandler
  implements SlidingDrawer.OnDrawerCloseListener
{
  private MainActivity activity;
  private CustomImageView view;
  private Rect rect;

  DrawerCloseHandler(MainActivity activity, CustomImageView view, Rect rect)
  {
    this.activity = activity;
    this.view = view;
    this.rect = rect;
  }

  @Override
  public final void onDrawerClosed()
  {
    MainActivity.updateRefreshBounds(this.view, this.rect);
  }
}

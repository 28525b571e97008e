/*
 * SlidingDrawer that logs each touch reaching it and consumes it. Interception is left to
 * SlidingDrawer, but onTouchEvent never calls the superclass, so SlidingDrawer's own touch
 * handling never runs for those events.
 */
package com.cyvotia.app428557.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app428557.module.ConfigModule;

public class CustomSlidingDrawer extends SlidingDrawer {
    public CustomSlidingDrawer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ConfigModule.getTracker().info("CustomSlidingDrawer touched");
        // Returning true marks every event as handled, so none is passed on to parent views.
        return true;
    }
}

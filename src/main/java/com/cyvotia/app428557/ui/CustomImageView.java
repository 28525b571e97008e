/*
 * ImageView that notifies an optional listener after every layout pass. When the layout has
 * changed, it first stores the new left, top, right and bottom in a reused Rect. The listener is
 * called on every pass either way and receives no arguments.
 */
package com.cyvotia.app428557.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private OnLayoutListener layoutListener;
    private final Rect bounds;
    public CustomImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        bounds = new Rect();
    }

    public CustomImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        bounds = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no listener set, the stored bounds are not updated either.
        if (layoutListener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            layoutListener.onLayoutChanged();
        }
    }

    public final void setLayoutListener(OnLayoutListener onLayoutListener) {
        layoutListener = onLayoutListener;
    }

    public interface OnLayoutListener {
        void onLayoutChanged();
    }
}

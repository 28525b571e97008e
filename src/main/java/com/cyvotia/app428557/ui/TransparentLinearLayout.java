/*
 * LinearLayout that applies an alpha read from its XML attributes to its background before drawing
 * its children.
 */
package com.cyvotia.app428557.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app428557.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;
    public TransparentLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds.ids);
        // Index 0 of the styled attributes holds the alpha; 255, fully opaque, is used when it is
        // absent.
        alpha = typedArray.getInteger(0, 255);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getBackground() != null) {
            // Reapplied on every draw, so a background set after construction also gets the alpha.
            getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}

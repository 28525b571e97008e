/*
 * BitmapDrawable that skips drawing once its bitmap is null or recycled, and reports that same
 * condition through isInvalid.
 */
package com.cyvotia.app428557.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    /**
     * Keeps its own reference so that draw and isInvalid can test the bitmap's recycled state.
     */
    private Bitmap bitmap;
    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                super.draw(canvas);
            }
        }
    }

    public final boolean isInvalid() {
        return bitmap == null || bitmap.isRecycled();
    }
}

/*
 * Handles the message sent when an image finishes loading. It looks up the image by its cache key
 * and either shows it, with its caption, in a view flipper, or flips to another child when no
 * usable drawable exists. The drawable is kept in a static field shared by every instance.
 * recycleDrawable therefore acts only on the drawable most recently loaded by any instance.
 */
package com.cyvotia.app428557.thumbnail.loader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;
import com.cyvotia.app428557.image.cache.ImageCacheRef;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.ui.SafeBitmapDrawable;

public final class ThumbnailLoadCallback implements ActivityMessageHandler {
    private static SafeBitmapDrawable cachedDrawable;
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String cacheKey;
    private String caption;

    public ThumbnailLoadCallback(ViewFlipper viewFlipper, ImageView imageView, TextView textView, String key, String caption) {
        flipper = viewFlipper;
        this.imageView = imageView;
        this.captionView = textView;
        cacheKey = key;
        this.caption = caption;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        ConfigModule.getTracker().info("Image [" + cacheKey + "] loaded");
        ImageCacheRef imageRef = (ImageCacheRef) ComponentManager.getInstance().getImageManager().getImageCache().get(cacheKey);
        // Without a cache entry there is no drawable for this key.
        cachedDrawable = imageRef != null ? imageRef.createDrawable(activity) : null;
        // Child index 1 is shown for a valid image and 2 when the entry is missing or its bitmap
        // is null or recycled.
        int childIndex;
        if (cachedDrawable != null && !cachedDrawable.isInvalid()) {
            imageView.setImageDrawable(cachedDrawable);
            // The caption view is optional; when it is null, only the caption is skipped.
            if (captionView != null) {
                captionView.setText(caption);
            }
            childIndex = 1;
        }
        else {
            ConfigModule.getTracker().error("No valid reference for image [" + cacheKey + "]");
            childIndex = 2;
        }
        flipper.setDisplayedChild(childIndex);
    }

    /**
     * Recycles the bitmap of the last drawable loaded and requests garbage collection. The static
     * field is not cleared afterwards.
     */
    public static void recycleDrawable() {
        if (cachedDrawable != null) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}

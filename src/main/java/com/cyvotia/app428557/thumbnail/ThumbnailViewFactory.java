/*
 * Feed adapter that renders each entry as a bare, center-cropped ImageView of a fixed size. The
 * constructor reads the thumbnail width and height from configuration, each defaulting to 64, and
 * multiplies them by the display density. Every view createView makes therefore has the same pixel
 * size. findImageView returns the view itself, since the whole view is the image. View-holder
 * setup and entity binding are empty.
 */
package com.cyvotia.app428557.thumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.feed.FeedAdapter;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.thumbnail.callback.ActivityMessageCallback;
import com.cyvotia.app428557.ui.ViewHolder;

public final class ThumbnailViewFactory extends FeedAdapter {
    private int thumbnailWidth;
    private int thumbnailHeight;

    public ThumbnailViewFactory(Context context, ActivityMessageCallback callback) {
        super(context, callback);
        thumbnailWidth = ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("image.thumbnail.width", 64);
        thumbnailHeight = ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("image.thumbnail.height", 64);
        float density = ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics().density;
        // Example: 64 at density 1.5 gives 96 pixels; the cast truncates, so 64 at density 1.33
        // gives 85.
        thumbnailWidth = (int)(thumbnailWidth * density);
        thumbnailHeight = (int)(density * thumbnailHeight);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 5-pixel padding on each side is raw pixels, not scaled by density, and lies inside
        // the thumbnail size.
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public final void initViewHolder(View view, ViewHolder viewHolder) {
    }

    @Override
    public final void bindEntity(ViewHolder viewHolder, Entity entity) {
    }

    @Override
    public final ImageView findImageView(View view) {
        // Works because createView returns an ImageView; any other view type passed here throws
        // ClassCastException.
        return (ImageView)view;
    }
}

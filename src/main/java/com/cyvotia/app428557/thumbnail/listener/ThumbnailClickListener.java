/*
 * Starts AlbumImageActivity for a tapped thumbnail, passing the entry's image URL and title as the
 * "url" and "caption" extras.
 */
package com.cyvotia.app428557.thumbnail.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app428557.activity.AlbumImageActivity;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.thumbnail.ThumbnailViewFactory;

public final class ThumbnailClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    public ThumbnailClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Assumes the list's adapter is a ThumbnailViewFactory and that position indexes its
        // entries directly. Otherwise the cast or get throws.
        Entity entity = (Entity)((ThumbnailViewFactory)adapterView.getAdapter()).getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}

/*
 * Draws one feed entry per list row on top of FeedAdapter. A row is inflated from the feed_entry
 * layout, its subviews are looked up once into a ViewHolder, and each bind fills that holder from
 * an Entity. The bind sets media and location icons, title, summary, author and publication date,
 * with text colors taken from the app config's header style. The entry icon is found separately
 * through findImageView, outside the holder.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.image.callback.ImageLoadCallback;
import com.cyvotia.app428557.ui.ViewHolder;
import com.cyvotia.app428557.util.DateFormats;
import com.cyvotia.app428557.util.StringUtil;

public final class FeedEntryAdapter extends FeedAdapter {
    public FeedEntryAdapter(Context context, ImageLoadCallback imageLoadCallback) {
        super(context, imageLoadCallback);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout parameters are not taken from any
        // parent view.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void initViewHolder(View view, ViewHolder holder) {
        // Lookups happen here once per row view so bindEntity can reuse them; title and
        // description colors come from the config header style, and the date always uses the
        // lightgray resource.
        holder.listRow = (ViewGroup) view.findViewById(R.id.list_row);
        holder.titleView = (TextView) view.findViewById(R.id.entryTitle);
        holder.descriptionView = (TextView) view.findViewById(R.id.entryDescription);
        holder.authorView = (TextView) view.findViewById(R.id.authorName);
        holder.dateView = (TextView) view.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
        holder.descriptionView.setTextColor(ComponentManager.getInstance().getConfigLoader().getConfig().getHeaderStyle().getRowDesc());
        holder.titleView.setTextColor(ComponentManager.getInstance().getConfigLoader().getConfig().getHeaderStyle().getRowTitle());
        holder.dateView.setTextColor(view.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final ImageView findImageView(View v) {
        return (ImageView) v.findViewById(R.id.entryIcon);
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entity) {
        // Each media or location icon is shown only when its string is not null-like, and only the
        // latitude is checked for location. Every holder view is null-checked, so binding
        // tolerates layouts that lack some of these views.
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        String geoPoint = entity.getGeoPointLat();
        AppConfig config = ComponentManager.getInstance().getConfigLoader().getConfig();
        if (holder.movieIcon != null) {
            if (StringUtil.isNullLike(videoUrl)) {
                holder.movieIcon.setVisibility(View.GONE);
            } else {
                holder.movieIcon.setVisibility(View.VISIBLE);
            }
        }
        if (holder.audioIcon != null) {
            if (StringUtil.isNullLike(audioUrl)) {
                holder.audioIcon.setVisibility(View.GONE);
            } else {
                holder.audioIcon.setVisibility(View.VISIBLE);
            }
        }
        if (holder.geoIcon != null) {
            if (StringUtil.isNullLike(geoPoint)) {
                holder.geoIcon.setVisibility(View.GONE);
            } else {
                holder.geoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (holder.titleView != null) {
            holder.titleView.setText(entity.getTitle());
            // Colors are set again on every bind from the config fetched above, so recycled rows
            // pick up the current header style.
            holder.titleView.setTextColor(config.getHeaderStyle().getRowTitle());
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(entity.getSummary());
            holder.descriptionView.setTextColor(config.getHeaderStyle().getRowDesc());
        }
        if (holder.authorView != null) {
            // A null-like author hides the view entirely rather than leaving an empty line.
            if (!StringUtil.isNullLike(entity.getAuthorName())) {
                holder.authorView.setVisibility(View.VISIBLE);
                holder.authorView.setTextColor(config.getHeaderStyle().getRowTitle());
                holder.authorView.setText(entity.getAuthorName());
            } else {
                holder.authorView.setVisibility(View.GONE);
            }
        }
        if (holder.dateView != null) {
            // The early return only skips the date text, since the date is the last field bound; a
            // null date hides the view.
            if (entity.getPubdate() == null) {
                holder.dateView.setVisibility(View.GONE);
                return;
            }
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(DateFormats.shortDateTimeFormat.format(entity.getPubdate()));
        }
    }
}

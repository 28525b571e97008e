/*
 * List adapter over a list of Entity rows. Subclasses create the row view, fill the holder and
 * bind entity fields. This base class picks each row's image from the shared image cache, and the
 * pendingUrls set keeps a url from being requested again while its load is still outstanding. The
 * enabled and paused flags hold no logic here; FeedRefreshHandler reads enabled and sets paused.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.image.cache.ImageCacheRef;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.ui.ViewHolder;
import com.cyvotia.app428557.util.Size;
import com.cyvotia.app428557.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base for all feed adapters. provides some dumb default functionality.
 */
public abstract class FeedAdapter extends BaseAdapter {
    /**
     * Null until setEntries is called; getCount then reports 0 rows, and getItem returns null.
     */
    private List entries;
    private LayoutInflater inflater;
    //the resulcallback this listens to for downloaded icons
    private ResultCallback callback;
    //need this to make new views
    protected Context context;
    private boolean enabled = true;
    private boolean paused = false;
    private Feed feed;
    private String feedUrl;
    //this is a set of image urls that are pending download
    private Set pendingUrls = null;

    public FeedAdapter(Context context, ResultCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        // A TreeSet ignores duplicate adds, so each url is recorded once however many rows share
        // it.
        this.pendingUrls = new TreeSet();
        this.context = context;
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public int getCount() {
        return this.entries == null ? 0 : this.entries.size();
    }

    public Object getItem(int position) {
        return this.entries == null ? null : (Entity) this.entries.get(position);
    }

    /**
     * The id is just the position, so ids change whenever the list contents shift.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clearing the pending set lets every url be requested again on the next bind, even if an
     * earlier request never answered.
     */
    public final void reset() {
        ConfigModule.getTracker().info("Adapter reset");
        if (this.pendingUrls != null) {
            this.pendingUrls.clear();
        }

    }

    /**
     * A new view gets a holder stored in its tag; a recycled view reuses its holder and only the
     * entity and bindings are refreshed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entry = (Entity) this.entries.get(position);
        ViewHolder holder = null;
        View view = convertView;
        String imageUrl;
        if (view == null) {
            view = this.createView(this.inflater);
            holder = new ViewHolder();
            this.initViewHolder(view, holder);
            holder.imageView = this.findImageView(view);
            // The image stays hidden until a valid drawable is bound below.
            holder.imageView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.entity = entry;

        // Binding errors are reported and swallowed, so a faulty subclass binding still lets the
        // image step below run for the row.
        try {
            this.bindEntity(holder, entry);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // The thumbnail url is preferred; the full image url is used only when the thumbnail is
        // null-like.
        imageUrl = entry.getThumbnailUrl();
        if (StringUtil.isNullLike(imageUrl)) {
            imageUrl = entry.getImageUrl();
        }

        if (!StringUtil.isNullLike(imageUrl)) {
            ConfigModule.getTracker().debug("Feed entry has image [" + imageUrl + "]");
            ImageCacheRef imageRef = (ImageCacheRef) ComponentManager.getInstance().getImageManager().getImageCache().get(imageUrl);
            boolean imageValid = false;
            // An invalid drawable drops its url from the pending set, so the branch below requests
            // it again in this same pass.
            if (imageRef != null && imageRef.getDrawable() != null) {
                if (imageRef.getDrawable().isInvalid()) {
                    this.pendingUrls.remove(imageUrl);
                    imageValid = false;
                } else {
                    imageValid = true;
                }
            }

            if (imageValid) {
                Size dimension = imageRef.getDimensions();
                // The sum of width and height must reach 100: 40x50 gives 90 and stays hidden,
                // 60x50 gives 110 and is shown.
                imageValid = dimension.width+dimension.height >= 100;
                if (!imageValid) {
                    ConfigModule.getTracker().debug("image is too small [" + (dimension.width + dimension.height) + "], ");
                }
            }

            // The image is cleared and hidden first so a recycled row never shows the previous
            // entry's picture.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setVisibility(View.GONE);
            if (imageValid) {
                holder.imageView.setImageDrawable(imageRef.getDrawable());
                holder.imageView.setVisibility(View.VISIBLE);
            } else if (imageRef != null && !this.pendingUrls.contains(imageUrl)) {
                ConfigModule.getTracker().debug("No image for [" + imageUrl + "], last result was [" + ResultMessages.getMessageName(imageRef.getResult()) + "]. Requesting...");
                this.pendingUrls.add(imageUrl);
                ComponentManager.getInstance().getImageManager().getImageCache().loadData(imageUrl, this.callback);
            } else if (imageRef == null) {
                ConfigModule.getTracker().error("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
            }
        } else {
            ConfigModule.getTracker().debug("Feed entry has NO image");
            holder.imageView.setImageBitmap(null);
            holder.imageView.setVisibility(View.GONE);
        }

        return view;
    }

    public final synchronized boolean isEnabled() {
        return this.enabled;
    }

    protected final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final synchronized void pause() {
        this.paused = true;
    }

    public final synchronized void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final Feed getFeed() {
        return this.feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getFeedUrl() {
        return this.feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * Called only when no view is offered for recycling.
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * Must return a non-null view, since getView sets its visibility right away.
     */
    public abstract ImageView findImageView(View view);

    /**
     * Runs before the holder's imageView is set, so it should not rely on that field.
     */
    public abstract void initViewHolder(View view, ViewHolder holder);

    /**
     * Called on every getView, for new and recycled rows alike.
     */
    public abstract void bindEntity(ViewHolder holder, Entity entity);
}

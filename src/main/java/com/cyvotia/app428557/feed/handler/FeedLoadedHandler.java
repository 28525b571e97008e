/*
 * Handles a loaded-feed message. It reads the feed url, list view id and section view id from the
 * bundle and brings back the refresh control. It then looks the feed up in the repository and
 * attaches it to the adapter and the list. The entries are set, the pending image urls cleared and
 * the change notified before the adapter is put on the list. Then the configured content view, or
 * the error view, is shown.
 */
package com.cyvotia.app428557.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.FeedAdapter;
import com.cyvotia.app428557.feed.FeedScrollListener;
import com.cyvotia.app428557.module.ConfigModule;

import java.util.List;

/**
 * Listens for feed loaded messages.
 */
public final class FeedLoadedHandler implements ActivityMessageHandler {
    private FeedScrollListener scrollListener;
    private FeedAdapter adapter;
    private int contentViewId;

    public FeedLoadedHandler(FeedAdapter adapter, int contentViewId) {
        this.adapter = adapter;
        this.contentViewId = contentViewId;
    }

    public final void handleMessage(BaseActivity activity, Message msg) {
        Bundle bundle = msg.getData();
        String feedUrl = bundle.getString("url");
        int viewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        ConfigModule.getTracker().info("Feed [" + feedUrl + "] loaded");
        AbsListView feedView = (AbsListView) activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        // The refresh and progress controls are looked up inside the section view and skipped if
        // either is absent.
        View refreshButton = sectionView.findViewById(R.id.slider_refresh);
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }

        View progress = sectionView.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        Feed feed = ComponentManager.getInstance().getFeedModule().getFeedRepository().findFeed(feedUrl);
        // A new scroll listener wrapping the same adapter is installed on every message, replacing
        // the list's earlier one.
        this.scrollListener = new FeedScrollListener(this.adapter);
        feedView.setOnScrollListener(this.scrollListener);
        if (feed != null) {
            this.adapter.setFeed(feed);
            this.adapter.setFeedUrl(feedUrl);
            List items = feed.getEntries();
            // Both branches set the entries; an empty or null list only adds a warning, and a null
            // list makes getCount return 0.
            if (items != null && items.size() != 0) {
                this.adapter.setEntries(items);
            } else {
                ConfigModule.getTracker().warn("No entries for feed [" + feedUrl + "]");
                this.adapter.setEntries(items);
            }

            // Resetting before notifying lets rows redrawn by this change request their images
            // afresh.
            this.adapter.reset();
            this.adapter.notifyDataSetChanged();
            feedView.setAdapter(this.adapter);
            // A negative contentViewId turns off view switching. On success the given view is shown,
            // otherwise errorview.
            if (this.contentViewId >= 0) {
                ComponentManager.getInstance().getContentSwitcher().showView(this.contentViewId);
            }
        } else {
            // With no repository feed the adapter keeps its previous feed and entries.
            ConfigModule.getTracker().error("No reference for feed [" + feedUrl + "]");
            if (this.contentViewId >= 0) {
                ComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview);
            }
        }

    }
}

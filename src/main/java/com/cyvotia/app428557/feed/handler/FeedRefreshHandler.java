/*
 * On a refresh message it redraws the adapter's rows when the adapter is enabled. When it is
 * disabled it marks the adapter paused instead, and nothing here resumes it.
 */
package com.cyvotia.app428557.feed.handler;

import android.os.Message;

import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;
import com.cyvotia.app428557.feed.FeedAdapter;

/**
 * Listens for feed refresh requests
 */
public final class FeedRefreshHandler implements ActivityMessageHandler {
    private FeedAdapter adapter;

    public FeedRefreshHandler(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    public final void handleMessage(BaseActivity activity, Message msg) {
        if (this.adapter.isEnabled()) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.pause();
        }

    }
}

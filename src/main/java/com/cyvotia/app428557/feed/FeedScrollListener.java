package com.cyvotia.app428557.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    public FeedScrollListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state disables the adapter. Only at idle is it enabled again and,
        // if paused, resumed and redrawn.
        if (scrollState != SCROLL_STATE_IDLE) {
            this.adapter.setEnabled(false);
            return;
        }
        this.adapter.setEnabled(true);
        if (this.adapter.isPaused()) {
            this.adapter.resume();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

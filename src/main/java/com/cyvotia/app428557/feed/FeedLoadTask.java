package com.cyvotia.app428557.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.load.FeedResult;
import com.cyvotia.app428557.feed.components.Feed;

final class FeedLoadTask extends AsyncTask {
    private FeedLoader manager;
    private ResultCallback callback;
    private Context context;
    private FeedResult loader;

    /**
     * Only the first string parameter is used, as the feed URL. Fetching and storing run off the
     * UI thread.
     */
    protected final Object doInBackground(Object[] params) {
        String[] p = (String[]) params;
        this.loader = this.manager.fetchAndStoreFeed(this.context, p[0], this.callback);
        return this.loader.getFeed();
    }

    /**
     * Runs on the UI thread. The callback gets the feed and the status code kept from
     * doInBackground.
     */
    protected final void onPostExecute(Object obj) {
        Feed item = (Feed) obj;
        if (this.callback != null) {
            this.callback.onStart(item, Integer.valueOf(this.loader.getStatusCode()));
        }

    }

    public FeedLoadTask(FeedLoader manager, Context context, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }
}

/*
 * Fetches and stores a feed off the UI thread, then reports the feed and status code to the
 * callback's onStart on the UI thread. doInBackground keeps the FeedResult in a field that
 * onPostExecute later reads for the status code.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.load.FeedResult;
import com.cyvotia.app428557.feed.components.Feed;

final class FeedLoadTask extends AsyncTask {
    private FeedLoader feedLoader;
    private ResultCallback callback;
    private Context context;
    private FeedResult result;

    protected final Object doInBackground(Object[] params) {
        // Only the first string argument is passed on to the loader; any others are ignored.
        String[] p = (String[]) params;
        this.result = this.feedLoader.fetchAndStoreFeed(this.context, p[0], this.callback);
        return this.result.getFeed();
    }

    protected final void onPostExecute(Object obj) {
        Feed feed = (Feed) obj;
        if (this.callback != null) {
            this.callback.onStart(feed, Integer.valueOf(this.result.getStatusCode()));
        }

    }

    public FeedLoadTask(FeedLoader feedLoader, Context context, ResultCallback callback) {
        this.feedLoader = feedLoader;
        this.callback = callback;
        this.context = context;
    }
}

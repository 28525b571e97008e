/*
 * Contract for looking up feeds and entries and for loading a feed by URL with a callback;
 * FeedLoader calls clearCache when a newer feed load replaces an older one.
 */
package com.cyvotia.app428557.feed;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;

public interface FeedRepository {
    Entity findEntity(String feedUrl, String entryUrl);

    Feed findFeed(String url);

    Feed findFeedById(String id);

    void clearCache();

    void loadFeed(String url, ResultCallback callback);
}

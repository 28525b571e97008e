/*
 * Routes handler messages to per-activity actions: at start it builds a feed adapter and a
 * thumbnail view factory, each with its own callback, and maps Message.what codes to handlers that
 * use them. dispatch looks up msg.what and reports whether a handler ran, so callers can fall back
 * for unknown codes or before start.
 */
package com.cyvotia.app428557.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;
import com.cyvotia.app428557.feed.FeedEntryAdapter;
import com.cyvotia.app428557.feed.handler.FeedErrorHandler;
import com.cyvotia.app428557.feed.handler.FeedLoadedHandler;
import com.cyvotia.app428557.feed.handler.FeedRefreshHandler;
import com.cyvotia.app428557.feed.handler.NoConnectionHandler;
import com.cyvotia.app428557.feed.handler.ToastMessageHandler;
import com.cyvotia.app428557.image.callback.ImageLoadCallback;
import com.cyvotia.app428557.thumbnail.ThumbnailViewFactory;
import com.cyvotia.app428557.thumbnail.callback.ActivityMessageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatchModule extends BaseModule {
  private Map handlers;
  
  @Override
  protected final boolean initialize(Context context) {
    handlers = new TreeMap();
    // The adapter's image callback posts 10004 on success, which maps to the adapter's refresh
    // handler below.
    ImageLoadCallback imageCallback = new ImageLoadCallback(context);
    ActivityMessageCallback rssCallback = new ActivityMessageCallback(context);
    FeedEntryAdapter entryAdapter = new FeedEntryAdapter(context, imageCallback);
    ThumbnailViewFactory thumbnailViewFactory = new ThumbnailViewFactory(context, rssCallback);
    // handlers keyed by Message.what
    this.handlers.put(10001, new FeedLoadedHandler(entryAdapter, R.id.feedview));
    // 10001 and 10003 fill different views, feedview and albumview, through the adapter and the
    // thumbnail factory respectively.
    this.handlers.put(10003, new FeedLoadedHandler(thumbnailViewFactory, R.id.albumview));
    this.handlers.put(10004, new FeedRefreshHandler(entryAdapter));
    this.handlers.put(10005, new FeedRefreshHandler(thumbnailViewFactory));
    // No handler is registered for 10002, so such messages make dispatch return false.
    this.handlers.put(10006, new FeedErrorHandler());
    this.handlers.put(10007, new ToastMessageHandler());
    this.handlers.put(10008, new NoConnectionHandler());
    return true;
  }
  
  public final boolean dispatch(BaseActivity activity, Message msg) {
    boolean result = false;
    if(handlers != null) {
      ActivityMessageHandler handler = (ActivityMessageHandler)handlers.get(msg.what);
      if(handler != null) {
        handler.handleMessage(activity, msg);
        result = true;
      }
    }
    return result;
  }
}

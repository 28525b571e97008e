/*
 * Builds the feed stack at start: an HTTP and a URL downloader sharing one size cap, chained into
 * a DownloaderChain, a FeedLoadHandler that parses with FeedParser over that chain, and a
 * database-backed FeedRepository. release hands the chain its release call; the getters return
 * null before start.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.download.DownloaderChain;
import com.cyvotia.app428557.download.HttpDownloader;
import com.cyvotia.app428557.download.UrlDownloader;
import com.cyvotia.app428557.feed.FeedRepository;
import com.cyvotia.app428557.feed.load.FeedLoadHandler;
import com.cyvotia.app428557.feed.parse.FeedParser;
import com.cyvotia.app428557.store.DatabaseFeedRepository;

import java.io.IOException;

public final class FeedModule extends BaseModule {
  private Downloader downloader;
  private FeedLoadHandler loadHandler;
  private FeedRepository repository;

  @Override
  protected final boolean initialize(Context context) {
    HttpDownloader httpDownloader = new HttpDownloader(context);
    UrlDownloader urlDownloader = new UrlDownloader(context);
    // Cap defaults to 5*1024*1024 = 5242880 bytes; the URL downloader copies the HTTP value so
    // both enforce the same limit.
    httpDownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5*1024*1024));
    urlDownloader.setMaxSize(httpDownloader.getMaxSize());
    downloader = new DownloaderChain(httpDownloader, urlDownloader);
    downloader.attach(context);
    loadHandler = new FeedLoadHandler(new FeedParser(), downloader);
    repository = new DatabaseFeedRepository(context);
    return true;
  }

  public final FeedRepository getFeedRepository() {
    return repository;
  }
  
  public final FeedLoadHandler getFeedLoadHandler() {
    return loadHandler;
  }
  
  @Override
  protected final void release(Context context) throws IOException {
    // Null when initialize never ran.
    if(downloader != null) {
      downloader.release(context);
    }
    super.release(context);
  }
}

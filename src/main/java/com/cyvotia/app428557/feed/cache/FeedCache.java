package com.cyvotia.app428557.feed.cache;

import android.content.Context;

import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.cache.load.QueuedCache;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.feed.FeedRepository;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.load.DefaultFeedLoadHandler;
import com.cyvotia.app428557.util.StorageUtil;

/**
 * <p>Implementation of the {@link QueuedCache} used for storing feeds,
 * which are identified by their url.</p>
 * 
 * <p>For the cache settings see {@link FeedCache#initialize(android.content.Context)}.</p>
 * 
 * @see QueuedCache
 * @see FeedCache#loadData(Comparable, CacheSource)
 * @see FeedCache#initialize(android.content.Context)
 */
public final class FeedCache extends QueuedCache implements FeedRepository
{
	private DefaultFeedLoadHandler handler;
	
	protected FeedCache()
	{
		super(null, 0, 0);
	}
	
	/**
	 * Attaches this cache to the feed reference and loads its data.
	 * 
	 * @param key The url used for identifying the feed.
	 */
	@Override
	public final boolean loadData(Comparable key, CacheSource cacheData)
	{
		// Keys are feed urls and sources must be CacheFeedRef; other types throw
		// ClassCastException.
		String url = (String)key;
		CacheFeedRef persistable = (CacheFeedRef)cacheData;
		// The reference needs this cache before loading starts, because it reaches the handler
		// through it.
		persistable.setCache(this);
		
		return super.loadData(url, persistable);
	}
	
	public final DefaultFeedLoadHandler getHandler()
	{
		return this.handler;
	}
	
	/**
	 * Returns the cached feed for the url, or <code>null</code> if there is none.
	 */
	@Override
	public final Feed findFeed(String url)
	{
		// The base cache yields null for an unknown url, and that null is passed on.
		CacheFeedRef feedRef = (CacheFeedRef)super.get(url);
		
		return feedRef != null ? feedRef.getFeed() : null;
	}

	@Override
	public final Feed findFeedById(String id)
	{
		// Feeds are identified by their url, so an id lookup is a url lookup.
		return findFeed(id);
	}

	@Override
	public final Entity findEntity(String feedUrl, String entryUrl)
	{
		Feed feed = findFeed(feedUrl);
		
		return feed != null ? feed.findByUrl(entryUrl) : null;
	}

	@Override
	public final void loadFeed(String url, ResultCallback callback)
    {
	    // Wraps the callback so the caller receives the Feed rather than the cache reference.
	    super.loadData(url, new FeedCacheListener(this, callback));
    }
	
	/**
	 * Reads the cache settings from the app properties.
	 */
	@Override
	public final void initialize(Context context)
	{
		super.initialize(context);
				
		// The TTL and the reap cycle default to -1 when their properties are absent.
		setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
		
		// Mounted external storage uses its own capacity key. Both capacity keys default to 5 *
		// 1024 * 1024 = 5,242,880 bytes.
		if(StorageUtil.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
		
		setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1L));
	}

	@Override
	protected final boolean shouldForceLoad()
    {
	    return true;
    }
}

/*
 * Adapts the cache's callbacks for the caller: start and success events arrive carrying the
 * CacheFeedRef and are passed on with its Feed instead, while messages and failures go through
 * unchanged.
 */
package com.cyvotia.app428557.feed.cache;

import com.cyvotia.app428557.callback2.ResultCallback;

final class FeedCacheListener implements ResultCallback
{
	private FeedCache cache;
	
	private ResultCallback callback;
	
	FeedCacheListener(FeedCache cache, ResultCallback callback)
    {
		this.cache = cache;
		this.callback = callback;
    }
	
	@Override
	public final void onStart(Object returnedObj, Integer statusCode)
	{
		// returnedObj must be a CacheFeedRef or the cast throws; its feed may still be null at
		// start.
		CacheFeedRef feedRef = (CacheFeedRef)returnedObj;
		
		this.callback.onStart(feedRef.getFeed(), statusCode);
	}

	@Override
	public final void onSuccess(Object returnedObj, Integer statusCode)
	{
		CacheFeedRef feedRef = (CacheFeedRef)returnedObj;
		
		this.callback.onSuccess(feedRef.getFeed(), statusCode);
	}

	@Override
	public final void onMessage(String message)
    {
		this.callback.onMessage(message);
    }

	@Override
	public final void onFailure(Exception error, Integer statusCode)
	{
		this.callback.onFailure(error, statusCode);
	}
}

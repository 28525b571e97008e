/*
 * Load handler result carrying the parsed Feed beside the inherited status code, both read by
 * CacheFeedRef.fetchRemote.
 */
package com.cyvotia.app428557.feed.load;

import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.response.DefaultStatusHolder;

public final class FeedResult extends DefaultStatusHolder
{
	private Feed feed;
	
	public final Feed getFeed() 
	{
        return feed;
    }

    public final void setFeed(Feed feed) 
    {
    	this.feed = feed;
    }
}

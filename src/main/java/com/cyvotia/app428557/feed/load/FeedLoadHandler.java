package com.cyvotia.app428557.feed.load;

import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.feed.FeedParser;

/**
 * Concrete implementation of the {@link AbstractFeedLoadHandler} using the given
 * parser and downloader.
 * 
 * @see com.cyvotia.app428557.feed.load.AbstractFeedLoadHandler
 */
public final class FeedLoadHandler extends AbstractFeedLoadHandler
{
	/**
	 * Passes both collaborators straight to AbstractFeedLoadHandler, whose parser turns downloaded data
	 * into a Feed.
	 */
	public FeedLoadHandler(FeedParser feedParser, Downloader downloader)
	{
		super(feedParser, downloader);
	}	
}

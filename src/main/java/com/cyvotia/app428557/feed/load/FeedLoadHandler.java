package com.cyvotia.app428557.feed.load;

import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.feed.FeedParser;

/**
 * Concrete implementation of the {@link FeedLoadHandler2} using the given
 * parser and downloader.
 * 
 * @see com.cyvotia.app428557.feed.load.FeedLoadHandler2
 */
public final class FeedLoadHandler extends FeedLoadHandler2
{
	/**
	 * Passes both collaborators straight to FeedLoadHandler2, whose parser turns downloaded data
	 * into a Feed.
	 */
	public FeedLoadHandler(FeedParser feedParser, Downloader downloader)
	{
		super(feedParser, downloader);
	}	
}

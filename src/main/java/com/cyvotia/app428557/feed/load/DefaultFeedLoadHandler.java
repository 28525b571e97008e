package com.cyvotia.app428557.feed.load;

/**
 * <p>Feed load handler created without a parser and without a downloader.
 * 
 * @see com.cyvotia.app428557.feed.load.AbstractFeedLoadHandler
 */
public final class DefaultFeedLoadHandler extends AbstractFeedLoadHandler
{
	protected DefaultFeedLoadHandler()
	{
		// Both collaborators are null here, so getParser() returns null for this handler.
		super(null, null);
	}	
}

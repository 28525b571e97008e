/*
 * Runs downloaded bytes through a FeedParser into a FeedResult: ResponseLoader receives the
 * downloader, and this class supplies the result holder and the parse step. createResponse and
 * parse are final and work as a pair, since parse casts the holder that createResponse made.
 * Subclasses can add behaviour but cannot change how a feed is built.
 */
package com.cyvotia.app428557.feed.load;

import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.feed.FeedParser;
import com.cyvotia.app428557.response.ResponseLoader;
import com.cyvotia.app428557.response.StatusHolder;
import com.cyvotia.app428557.response.TextSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>Handler for loading feeds. The downloaded data is handed to
 * {@link AbstractFeedLoadHandler#parse(StatusHolder, TextSource, InputStream)},
 * which transforms it into a {@link com.cyvotia.app428557.feed.components.Feed}
 * object with the help of the {@link FeedParser}.
 */
public abstract class AbstractFeedLoadHandler extends ResponseLoader
{
	/**
	 * Object used for transforming the raw data into
	 * a valid {@link com.cyvotia.app428557.feed.components.Feed} object.
	 */
	private FeedParser parser;
	
	/**
	 * Creates a handler for loading feeds.
	 * 
	 * @param parser Used for transforming the downloaded data into a valid
	 *               {@link com.cyvotia.app428557.feed.components.Feed} object.
	 * @param downloader Helper used for downloading the feeds.
	 */
	public AbstractFeedLoadHandler(FeedParser parser, Downloader downloader)
	{
		// The downloader goes to ResponseLoader; this class keeps only the parser.
		super(downloader);
		
		// Not checked for null; a null parser fails only when the first download is parsed.
		this.parser = parser;
	}
	
	/**
	 * Creates the container that receives the parsed feed.
	 */
	@Override
	public final StatusHolder createResponse()
	{
		// Each load gets a new FeedResult, and parse() casts the response back to FeedResult, so
		// the two must stay paired.
		return new FeedResult();
	}

	/**
     * Parses the downloaded data into a feed, stores it in the response
     * holder and sets the holder's status code.
     * 
     * @param response The {@link FeedResult} receiving the parsed feed and the status code.
     * @param source The source whose text is passed to the parser.
     * @param stream The downloaded feed data.
     */
	@Override
	public final void parse(StatusHolder response, TextSource source, InputStream stream)
		throws SAXException, ParserConfigurationException
	{
		// The parser's first argument is source.getText(); FeedParser in the parse package stores
		// it as the feed's url and puts it in its no-channel error.
		FeedResult result = (FeedResult)response;
		// If the parser throws, the exception propagates before any status code is set on the
		// result.
		result.setFeed(this.parser.parse(source.getText(), stream));
		// Reached only after setFeed, and the parse package's FeedParser never returns null, so a
		// holder with this code carries a feed.
		result.setStatusCode(16777217);
	}
	
	/**
	 * Exposes the parser so CacheFeedRef can parse a cached file without downloading it.
	 */
	public final FeedParser getParser()
	{
		return this.parser;
	}
}

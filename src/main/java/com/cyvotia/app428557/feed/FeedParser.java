/*
 * Abstract base whose parse turns a stream read for a url into a Feed, or fails with a SAX or
 * parser-configuration exception.
 */
package com.cyvotia.app428557.feed;

import com.cyvotia.app428557.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base class for all feed parsers.
 */
public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException;
}

/*
 * Feeds RSS 2.0 text straight into FeedParser and checks which elements fill each Entity field and
 * what counts as unreadable input. The parse helper wraps item markup in a channel whose link
 * gives the feed its base URL. It also declares the content, dc and georss namespaces the items
 * use.
 */
package com.cyvotia.app428557;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.parse.FeedParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	private static Feed parse(String items) throws Exception {
		String rss = "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:georss=\"http://www.georss.org/georss\">"
				+ "<channel><link>http://h/</link>" + items + "</channel></rss>";
		return new FeedParser().parse("http://h/feed.rss", new ByteArrayInputStream(rss.getBytes("UTF-8")));
	}

	@Test
	public void itemFieldsFallBack() throws Exception {
		// Item one has every field, and item two lacks link and content. Item three has neither
		// link nor guid and is dropped, leaving two entries.
		Feed feed = parse("<item><link>http://h/a</link><guid>http://h/g</guid><description>&lt;b&gt;Sum&lt;/b&gt; up</description>"
				+ "<content:encoded>&lt;p&gt;Full&lt;/p&gt;</content:encoded><author>a@h (A)</author><dc:creator>C</dc:creator>"
				+ "<enclosure url=\"http://h/a.mp3\" type=\"audio/mpeg\"/><georss:point>52.5 4.9</georss:point></item>"
				+ "<item><guid>http://h/g2</guid><description>Only</description><dc:creator>C</dc:creator>"
				+ "<enclosure url=\"http://h/v.mp4\" type=\"video/mp4\"/><enclosure url=\"http://h/i.png\" type=\"image/png\"/></item>"
				+ "<item><title>No address</title></item>");
		assertEquals("http://h/", feed.getBaseUrl());
		assertEquals(2, feed.getEntries().size());
		Entity a = (Entity) feed.getEntries().get(0);
		// The URL comes from link before guid, and content prefers content:encoded over
		// description. The summary is the description with its tags stripped, and author is
		// preferred over dc:creator.
		assertEquals("http://h/a", a.getUrl());
		assertEquals("<p>Full</p>", a.getContent());
		assertEquals("Sum up", a.getSummary());
		assertEquals("a@h (A)", a.getAuthorName());
		// The enclosure type picks the field: audio and video types fill the playable URLs and an
		// image type fills the image URL. The georss point splits at the space into latitude and
		// longitude.
		assertEquals("http://h/a.mp3", a.getPlayableAudioUrl());
		assertNull(a.getPlayableVideoUrl());
		assertEquals("52.5", a.getGeoPointLat());
		assertEquals("4.9", a.getGeoPointLong());
		Entity b = (Entity) feed.getEntries().get(1);
		// Without link or content, guid becomes the URL and the description becomes the content.
		assertEquals("http://h/g2", b.getUrl());
		assertEquals("Only", b.getContent());
		assertEquals("C", b.getAuthorName());
		assertEquals("http://h/v.mp4", b.getPlayableVideoUrl());
		assertEquals("http://h/i.png", b.getImageUrl());
		assertNull(b.getGeoPointLat());
	}

	@Test
	public void unreadableInputIsSaxException() throws Exception {
		// Both plain text and well-formed XML that isn't RSS must raise SAXException rather than
		// return an empty feed.
		for (String bad : new String[] {"not xml", "<html><body/></html>"}) {
			try {
				new FeedParser().parse("http://h/feed.rss", new ByteArrayInputStream(bad.getBytes("UTF-8")));
				fail(bad);
			} catch (SAXException expected) {
			}
		}
	}
}

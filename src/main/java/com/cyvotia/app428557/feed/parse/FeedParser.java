/*
 * Builds a Feed from an RSS stream by loading the whole document into a namespace-aware DOM,
 * finding the channel and turning each item directly under it into an Entity. Plain RSS names
 * match only elements with no namespace, and extension names only elements with one, so a
 * same-named element in the other group is ignored. The text and attribute helpers turn blank
 * values into null, so callers test only for null.
 */
package com.cyvotia.app428557.feed.parse;

import android.text.Html;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an RSS 2.0 document with the DOM parser. Elements of RSS itself carry no namespace;
 * the content, dc, media and georss extensions are matched by local name in whatever namespace
 * their prefix is bound to.
 */
public final class FeedParser extends com.cyvotia.app428557.feed.FeedParser
{
	/**
	 * Never returns null: a document without an RSS channel is a SAXException, and so is a read
	 * failure, since the callers cannot declare an IOException.
	 */
	@Override
	public final Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, DOM nodes carry no local name, and isRssElement would match
		// nothing.
		factory.setNamespaceAware(true);
		Document document;
		try {
			document = factory.newDocumentBuilder().parse(stream);
		} catch (IOException e) {
			throw new SAXException(e);
		}
		// Only direct children of the root are searched, and the root's own name is not checked;
		// an Atom document, which has no channel under its root, ends here.
		Element channel = firstChild(document.getDocumentElement(), "channel");
		if (channel == null) {
			throw new SAXException("No RSS channel in feed [" + url + "]");
		}
		Feed feed = new Feed();
		feed.setUrl(url);
		feed.setBaseUrl(childText(channel, "link"));
		List entries = new ArrayList();
		for (Node node = channel.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (isRssElement(node, "item")) {
				Entity entry = parseItem((Element) node);
				// An item without link or guid has no url to be stored under.
				if (entry.getUrl() != null) {
					entries.add(entry);
				}
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseItem(Element item)
	{
		Entity entry = new Entity();
		String link = childText(item, "link");
		// Link wins over guid, and the entry's link stays null when only a guid was given.
		entry.setUrl(link != null ? link : childText(item, "guid"));
		entry.setTitle(childText(item, "title"));
		entry.setLink(link);
		String description = childText(item, "description");
		// Matches content:encoded under any namespace uri, since only the local name is compared.
		String encoded = extensionText(item, "encoded");
		// The entry page shows the content as it is, so an item without either gets empty content.
		entry.setContent(encoded != null ? encoded : description != null ? description : "");
		if (description != null) {
			// Example: a description of "<p>Hi <img src='a.png'></p>" becomes "Hi", because
			// fromHtml drops the tags and leaves U+FFFC, the object replacement character, for the
			// image, which is removed before trimming.
			entry.setSummary(Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
		}
		String author = childText(item, "author");
		entry.setAuthorName(author != null ? author : extensionText(item, "creator"));
		String pubDate = childText(item, "pubDate");
		if (pubDate != null) {
			entry.setPubdate(parseDate(pubDate));
		}

		String thumbnailUrl = null;
		String imageUrl = null;
		// Searches all descendants in document order, not only children, and the wildcard also
		// matches elements with no namespace, hence the namespace check; the first media thumbnail
		// with a non-blank url wins.
		NodeList thumbnails = item.getElementsByTagNameNS("*", "thumbnail");
		for (int i = 0; i < thumbnails.getLength() && thumbnailUrl == null; i++) {
			Element thumbnail = (Element) thumbnails.item(i);
			if (thumbnail.getNamespaceURI() != null) {
				thumbnailUrl = attribute(thumbnail, "url");
			}
		}
		// Also finds media:content nested in media:group; content:encoded is not matched because
		// its local name differs.
		NodeList contents = item.getElementsByTagNameNS("*", "content");
		for (int i = 0; i < contents.getLength() && imageUrl == null; i++) {
			Element content = (Element) contents.item(i);
			// Type is tested apart from medium: medium="video" with type="image/png" is taken,
			// while medium="video" alone is not.
			String medium = attribute(content, "medium");
			String type = attribute(content, "type");
			// media:content without medium and type is taken for an image.
			if (content.getNamespaceURI() != null && ("image".equals(medium)
					|| (type != null && type.startsWith("image/")) || (medium == null && type == null))) {
				imageUrl = attribute(content, "url");
			}
		}
		// Enclosures fill only what is still empty: a media image found above beats an image
		// enclosure, and only the first audio and the first video enclosure are kept.
		for (Node node = item.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (isRssElement(node, "enclosure")) {
				String enclosureUrl = attribute((Element) node, "url");
				String type = attribute((Element) node, "type");
				if (enclosureUrl == null || type == null) {
					continue;
				}
				if (type.startsWith("image/") && imageUrl == null) {
					imageUrl = enclosureUrl;
				} else if (type.startsWith("audio/") && entry.getPlayableAudioUrl() == null) {
					entry.setPlayableAudioUrl(enclosureUrl);
				} else if (type.startsWith("video/") && entry.getPlayableVideoUrl() == null) {
					entry.setPlayableVideoUrl(enclosureUrl);
				}
			}
		}
		entry.setThumbnailUrl(thumbnailUrl);
		// The full image falls back to the thumbnail, which is all some feeds give.
		entry.setImageUrl(imageUrl != null ? imageUrl : thumbnailUrl);

		String point = extensionText(item, "point");
		if (point != null) {
			// georss:point is "lat long", separated by white space.
			String[] latLong = point.split("\\s+");
			// "45.5 -122.6" yields two parts; a comma-separated or three-part value leaves both
			// coordinates null.
			if (latLong.length == 2) {
				entry.setGeoPointLat(latLong[0]);
				entry.setGeoPointLong(latLong[1]);
			}
		}
		return entry;
	}

	/**
	 * RFC 822 dates; one that does not parse is left out.
	 */
	private static Date parseDate(String text)
	{
		// DateFormat keeps parse state, so this shared instance is used only under its own lock,
		// which every other user of it must take too.
		synchronized (DateFormats.httpDateFormat) {
			try {
				return DateFormats.httpDateFormat.parse(text);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	private static boolean isRssElement(Node node, String name)
	{
		// A null namespace uri means no namespace, so an RSS document that declares a default
		// namespace matches nothing here.
		return node.getNodeType() == Node.ELEMENT_NODE && node.getNamespaceURI() == null
				&& name.equals(node.getLocalName());
	}

	private static Element firstChild(Element parent, String name)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (isRssElement(node, name)) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * Trimmed text of the first RSS child of that name, or null when it is absent or blank.
	 */
	private static String childText(Element parent, String name)
	{
		return text(firstChild(parent, name));
	}

	/**
	 * Trimmed text of the first child of that local name in any namespace, or null.
	 */
	private static String extensionText(Element parent, String localName)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNamespaceURI() != null
					&& localName.equals(node.getLocalName())) {
				return text(node);
			}
		}
		return null;
	}

	private static String text(Node node)
	{
		if (node == null) {
			return null;
		}
		String text = node.getTextContent().trim();
		return text.length() > 0 ? text : null;
	}

	private static String attribute(Element element, String name)
	{
		// getAttribute returns an empty string for a missing attribute, which becomes null here
		// just like a blank one.
		String value = element.getAttribute(name).trim();
		return value.length() > 0 ? value : null;
	}
}

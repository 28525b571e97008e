/*
 * Carries one parsed feed: FeedParser sets url, baseUrl and the Entity list, and only the
 * annotated fields reach the table.
 */
package com.cyvotia.app428557.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A stored feed. Its entries are linked through FeedEntity rows and are not persisted with it.
 */
@DatabaseTable(tableName = "Feed")
public final class Feed
{
	/**
	 * Stays 0 until ORMLite inserts the row and assigns the id.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	/**
	 * Raw List of Entity, null until set, which findByUrl treats as no match.
	 */
	private List entries;

	public final int getId()
	{
		return id;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final String getBaseUrl()
	{
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries()
	{
		return entries;
	}

	public final void setEntries(List entries)
	{
		this.entries = entries;
	}

	/**
	 * Returns the entry with the given url, or null when the entries are not loaded or none matches.
	 */
	public final Entity findByUrl(String entryUrl)
	{
		if (entries != null && entryUrl != null) {
			for (Object entry : entries) {
				// Exact string comparison, so urls differing only in case or a trailing slash do
				// not match.
				if (entryUrl.equals(((Entity) entry).getUrl())) {
					return (Entity) entry;
				}
			}
		}
		return null;
	}
}

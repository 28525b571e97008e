/*
 * Join row: ORMLite stores each foreign field as the referenced row's id in feed_id and entity_id,
 * so one Entity can be linked from many Feeds.
 */
package com.cyvotia.app428557.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links an Entity to the Feed it was read from.
 */
@DatabaseTable(tableName = "FeedEntity")
public final class FeedEntity
{
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(foreign = true, columnName = "feed_id")
	private Feed feed;

	@DatabaseField(foreign = true, columnName = "entity_id")
	private Entity entity;

	public final void setFeed(Feed feed)
	{
		this.feed = feed;
	}

	public final void setEntity(Entity entity)
	{
		this.entity = entity;
	}
}

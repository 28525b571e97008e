/*
 * Inserts each entry through the owner's entity DAO, links it to the owner's feed with a new
 * FeedEntity row, and returns how many entries had both writes return 1. It reads the owner
 * store's DAOs and feed field directly, so they must be set before call runs.
 */
package com.cyvotia.app428557.feed;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Task for inserting multiple entries
 */
final class EntryInsertTask implements Callable {
    private FeedEntityStore owner;
    private Collection entries;

    EntryInsertTask(FeedEntityStore owner, Collection entries) {
        this.owner = owner;
        this.entries = entries;
    }

    public final Object call() throws SQLException {
        int count = 0;

        for (Object item : this.entries) {
            Entity entry = (Entity) item;
            entry.setDateCreated(new Date());
            boolean stored = this.owner.entityDao.create(entry) == 1;
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(this.owner.feed);
            feedEntity.setEntity(entry);
            boolean linked = this.owner.feedEntityDao.create(feedEntity) == 1;
            // An entry counts only when both creates return 1; the link row is still created even
            // when the entry create did not return 1.
            stored &= linked;
            if (stored) {
                ++count;
            }
        }

        return Integer.valueOf(count);
    }
}

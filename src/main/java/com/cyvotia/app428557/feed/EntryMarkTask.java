/*
 * Looks up each id with the owner's entity DAO, sets the found entry's status to 1 with a fresh
 * modified date, saves it, and returns how many updates returned 1.
 */
package com.cyvotia.app428557.feed;

import com.cyvotia.app428557.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * task for marking multiple entries
 */
final class EntryMarkTask implements Callable {
    private FeedEntityStore owner;
    private Collection ids;

    EntryMarkTask(FeedEntityStore owner, Collection ids) {
        this.owner = owner;
        this.ids = ids;
    }

    public final Object call() throws SQLException {
        int count = 0;

        for (Object item : this.ids) {
            String id = (String) item;
            boolean marked = false;
            Entity entry = (Entity) this.owner.entityDao.queryForId(id);
            // Ids with no stored entry are skipped and not counted; a SQLException from a query or
            // update stops the loop and leaves call.
            if (entry != null) {
                entry.setStatus(1);
                entry.setDateModified(new Date());
                marked = this.owner.entityDao.update(entry) == 1;
            }

            if (marked) {
                ++count;
            }
        }

        return Integer.valueOf(count);
    }
}

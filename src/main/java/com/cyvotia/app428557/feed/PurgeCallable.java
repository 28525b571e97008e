/*
 * Deletes, for each URL in the set, the FeedEntity rows linking to it and then the Entity row
 * itself, using the purger's two DAOs. FeedEntryPurger runs it inside a transaction, so a failure
 * undoes every deletion, and the returned total counts Entity rows only.
 */
package com.cyvotia.app428557.feed;

import com.cyvotia.app428557.module.ConfigModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeCallable implements Callable {
    private FeedEntryPurger purger;
    private Set urls;

    PurgeCallable(FeedEntryPurger purger, Set urls) {
        this.purger = purger;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int total = 0;
        for (String entityId : (Set<String>) this.urls) {
            ConfigModule.getTracker().info("FeedEntryPurger purging entry " + entityId);
            // Link rows go first, and their deleted count is not added to the total.
            this.purger.feedEntityDao.delete((PreparedDelete) this.purger.feedEntityDao.deleteBuilder().where().eq("entity_id", entityId).prepare());
            total += this.purger.entityDao.delete((PreparedDelete) this.purger.entityDao.deleteBuilder().where().eq("url", entityId).prepare());
        }
        return Integer.valueOf(total);
    }
}

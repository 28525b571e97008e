/*
 * Trims stored entities with status 1 down to a limit. purgeEntries reads their URLs through a raw
 * cursor, picks the rows beyond the limit and passes those URLs to PurgeCallable, which deletes
 * them and their FeedEntity links within one transaction.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.FeedEntity;
import com.cyvotia.app428557.store.DatabaseHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedEntryPurger {
    private OrmLiteSqliteOpenHelper helper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;

    public FeedEntryPurger(Context context) throws SQLException {
        this.helper = DatabaseHelperHolder.getInstance().getHelper(context);
        this.entityDao = this.helper.getDao(Entity.class);
        this.feedEntityDao = this.helper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(this.helper.getConnectionSource());
    }

    /**
     * Considers only entities with status 1, which loadEntries never shows. Keeps maxEntries of
     * them, purges the rest, and returns the number of Entity rows deleted.
     */
    public final int purgeEntries(int maxEntries) throws SQLException {
        Cursor cursor = null;
        Set purgeUrls;
        try {
            cursor = this.helper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[]{String.valueOf(1)});
            int count = cursor.getCount();
            // Example with maxEntries 2 and five rows: the loop advances three times and stops on
            // the third row, so rows three to five, three URLs, are collected. With exactly
            // maxEntries rows the cursor runs past the end and nothing is purged; with maxEntries
            // 0 every row is collected. The query has no ORDER BY, so which rows are kept is not
            // fixed by it.
            if (count >= maxEntries) {
                int num = 0;
                // Skips the first maxEntries rows, then collects the URLs of every remaining row
                // for deletion.
                while (num <= maxEntries && cursor.moveToNext()) {
                    num++;
                }
                if (cursor.isAfterLast()) {
                    purgeUrls = null;
                } else {
                    purgeUrls = new HashSet();
                    do {
                        purgeUrls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } else {
                purgeUrls = null;
            }
            // The cursor is closed before the delete transaction starts; the finally block only
            // closes it when an exception came first.
            cursor.close();
            return (purgeUrls == null || purgeUrls.size() <= 0) ? 0 : ((Integer) this.transactionManager.callInTransaction(new PurgeCallable(this, purgeUrls))).intValue();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}

/*
 * Keeps the stored entities of one feed in step with downloaded entries by implementing
 * FeedMerger's hooks against the ORMLite database. getCurrentItems lists the URLs already linked
 * to the feed, and findMatches lists which candidate URLs exist as Entity rows at all. insertAll
 * and deleteAll hand their collections to EntryInsertTask and EntryMarkTask inside a transaction.
 * All hooks share the DAOs, feed and transaction manager set once by the constructor, and the two
 * tasks receive this store itself.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.components.FeedEntity;
import com.cyvotia.app428557.store.DatabaseHelperHolder;
import com.cyvotia.app428557.store.FeedMerger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public final class FeedEntityStore extends FeedMerger {
    /**
     * Passed as the bind arguments of the fully built IN query, which has no placeholders.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper helper;
    private TransactionManager transactionManager;
    /**
     * Package-visible like feed and feedEntityDao; the store instance itself is what the insert
     * and mark tasks are given.
     */
    Dao entityDao;
    Feed feed;
    Dao feedEntityDao;

    public FeedEntityStore(Context context, Feed feed) throws SQLException {
        this.helper = DatabaseHelperHolder.getInstance().getHelper(context);
        this.entityDao = this.helper.getDao(Entity.class);
        this.feedEntityDao = this.helper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(this.helper.getConnectionSource());
    }

    /**
     * Joins Entity to FeedEntity to Feed on this feed's id and returns the matching URLs as a
     * sorted set of strings. If queryRaw throws, the result is null; if reading the results
     * throws, the set already created is returned. The raw results are closed on every path, and
     * exceptions other than SQLException are rethrown after closing.
     */
    @Override
    public final Collection getCurrentItems() {
        TreeSet currentEntries = null;
        GenericRawResults rawResults = null;
        try {
            rawResults = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", String.valueOf(this.feed.getId()));
            currentEntries = new TreeSet();
            for (String[] result : (List<String[]>) rawResults.getResults()) {
                currentEntries.add(result[0]);
            }
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException closeException) {
                    ErrorReporter.report(closeException);
                }
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException closeException) {
                    ErrorReporter.report(closeException);
                }
            }
        } catch (Throwable th) {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException closeException) {
                    ErrorReporter.report(closeException);
                }
            }
            throw th;
        }
        return currentEntries;
    }

    /**
     * Returns the candidate URLs that already exist as Entity rows in any feed, as a sorted set of
     * strings, even though the candidates must be Entity objects. Null or empty input returns null
     * without touching the database, and so does a failed query.
     */
    @Override
    public final Collection findMatches(Collection candidateEntities) {
        Collection matches = null;
        GenericRawResults rawResults = null;
        if (candidateEntities != null && candidateEntities.size() > 0) {
            int i = 0;
            StringBuilder query = new StringBuilder();
            // URLs are inlined as literals rather than bound, so candidates with URLs a and it's
            // produce WHERE E.url IN ('a','it''s').
            query.append("SELECT E.url FROM Entity E").append(" WHERE E.url IN (");
            for (Entity entity : (Collection<Entity>) candidateEntities) {
                if (i > 0) {
                    query.append(",");
                }
                // quotes are doubled so a URL cannot end the SQL literal
                query.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
                i++;
            }
            query.append(")");
            try {
                rawResults = this.entityDao.queryRaw(query.toString(), EMPTY_ARGS);
                matches = new TreeSet();
                for (String[] result : (List<String[]>) rawResults.getResults()) {
                    matches.add(result[0]);
                }
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException closeException) {
                        ErrorReporter.report(closeException);
                    }
                }
            } catch (SQLException e) {
                ErrorReporter.report(e);
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException closeException) {
                        ErrorReporter.report(closeException);
                    }
                }
            } catch (Throwable th) {
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException closeException) {
                        ErrorReporter.report(closeException);
                    }
                }
                throw th;
            }
        }
        return matches;
    }

    /**
     * Runs EntryInsertTask in one transaction and returns its count. Returns 0 for null input, or
     * when the transaction throws; the failure is reported and the transaction is rolled back.
     */
    @Override
    public final int insertAll(Collection newCandidates) {
        if (newCandidates != null) {
            try {
                return ((Integer) this.transactionManager.callInTransaction(new EntryInsertTask(this, newCandidates))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        return 0;
    }

    /**
     * Same contract as insertAll, using EntryMarkTask.
     */
    @Override
    public final int deleteAll(Collection itemsToRemove) {
        if (itemsToRemove != null) {
            try {
                return ((Integer) this.transactionManager.callInTransaction(new EntryMarkTask(this, itemsToRemove))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        return 0;
    }
}

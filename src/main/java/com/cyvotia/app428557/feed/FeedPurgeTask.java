/*
 * Runs FeedEntryPurger off the UI thread with the limit read from the config store key
 * max.entries, falling back to 100; SQL failures are reported and the task returns null.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedPurgeTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] params) {
        // Callers pass a Context; only the first parameter is used.
        return runPurge((Context) params[0]);
    }

    private static Void runPurge(Context... params) {
        try {
            // The purged count is discarded.
            new FeedEntryPurger(params[0]).purgeEntries(ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("max.entries", 100));
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}

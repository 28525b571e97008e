/*
 * Feed repository backed by local storage. Its lookups go straight to FeedLoader queries,
 * reporting any exception and returning null, while loadFeed runs a FeedLoadTask that reads
 * storage or downloads the feed.
 */
package com.cyvotia.app428557.store;

import android.content.Context;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.FeedLoader;
import com.cyvotia.app428557.feed.FeedRepository;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;

import java.sql.SQLException;

public final class DatabaseFeedRepository implements FeedRepository {
	private Context context;
	/**
	 * At most one load is in flight; a new loadFeed call cancels the previous one.
	 */
	private FeedLoadTask task;
	
	/**
	 * Returns the feed loaded from local storage or <code>null</code>.
	 * Its entries are loaded too unless <code>skipEntries</code> is set.
	 * @return the local feed
	 * @throws SQLException
	 */
	static Feed fetchFeed(String identifier, boolean skipEntries) throws SQLException {
		// Returns null when no stored feed matches, and entries are then not loaded.
		Feed feed = FeedLoader.findFeedByUrl(identifier);
		if (feed != null && !skipEntries) {
			feed.setEntries(FeedLoader.loadEntries(feed));
		}
	    return feed;
	}
	
	public DatabaseFeedRepository(Context context) {
		this.context = context;
	}


	@Override
	public final Feed findFeed(String url) {
		Feed feed = null;
		try {
			feed = fetchFeed(url, false);
		} catch (Exception e){
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public final Feed findFeedById(String url) {
		Feed feed = null;
		try {
			// Same lookup as findFeed, but without loading the entries.
			feed = fetchFeed(url, true);
		} catch (Exception e){
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public final Entity findEntity(String feedUrl, String entryUrl) {
		Entity entry = null;
		try {
			// Looks the entry up by entryUrl alone; feedUrl is not used.
			entry = FeedLoader.findEntityByUrl(entryUrl);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return entry;
	}

	@Override
	public final void loadFeed(String url, ResultCallback listener) {
		if (task != null) {
			clearCache();
		}
		task = new FeedLoadTask(this, context, listener);
		task.execute(url);
	}

	@Override
	public final void clearCache() {
		if (task != null) {
			// Passes true, so a doInBackground that is already running may be interrupted.
			task.cancel(true);
			task = null;
		}
	}

}

/*
 * Starts feed and album loads for the UI and stores downloaded feeds. loadFeed and loadAlbum show
 * the loading slider and loader view, build a FeedRequest and hand it to the feed repository;
 * loadFeed also cancels the previous feed request held in the singleton's only field.
 * fetchAndStoreFeed, reached through downloadFeed or through FeedLoadTask from refreshFeed,
 * downloads via the feed load handler, saves a new feed, merges entries through FeedEntityStore
 * and reloads them with loadEntries. The static finders read the Feed and Entity tables by URL.
 */
package com.cyvotia.app428557.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.components.FeedEntity;
import com.cyvotia.app428557.feed.request.FeedRequest;
import com.cyvotia.app428557.feed.load.FeedResult;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.response.StringSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {
    private static final FeedLoader instance = new FeedLoader();
    /**
     * Last request made by loadFeed; album requests are never stored here.
     */
    private FeedRequest currentRequest;

    public static final FeedLoader getInstance() {
        return instance;
    }

    public final FeedRequest loadFeed(BaseActivity activity, String url, String title, boolean useFeedCache) {
        ConfigModule.getTracker().info("Loading feed [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        View refresh = activity.findViewById(R.id.slider_refresh);
        // Shows the progress view and hides the refresh control while
        // loading.
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        // A newer feed load cancels the previous request and also the repository's running load.
        if (this.currentRequest != null) {
            this.currentRequest.cancel();
            ComponentManager.getInstance().getFeedModule().getFeedRepository().clearCache();
        }
        ComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
        this.currentRequest = new FeedRequest(activity, url, title, R.id.feedview, 10001, 10006, useFeedCache);
        ComponentManager.getInstance().getFeedModule().getFeedRepository().loadFeed(url, this.currentRequest);
        return this.currentRequest;
    }

    /**
     * Album loads are not tracked as current, so a later loadFeed cannot cancel their request; the
     * repository still cancels the load they wait on.
     */
    public static void loadAlbum(BaseActivity activity, String url, String title, boolean useFeedCache) {
        ConfigModule.getTracker().info("Loading album [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        ComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
        FeedRequest request = new FeedRequest(activity, url, title, R.id.albumview, 10003, 10006, useFeedCache);
        ComponentManager.getInstance().getFeedModule().getFeedRepository().loadFeed(url, request);
    }

    /**
     * Returns the first Feed whose url column equals url, or null when no row matches.
     */
    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao feedDao = feedDao();
        return (Feed) feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity findEntityByUrl(String url) throws SQLException {
        Dao entityDao = ComponentManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        return (Entity) entityDao.queryForFirst(entityDao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao() throws SQLException {
        return ComponentManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    /**
     * Selects the entity URLs linked to the feed through FeedEntity as a subquery, keeps entities
     * in that set whose status is not 1, and orders them newest pubdate first, since false means
     * descending.
     */
    public static List loadEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance().getDatabaseModule().getHelper();
        Dao entityDao = helper.getDao(Entity.class);
        QueryBuilder feedEntityIds = helper.getDao(FeedEntity.class).queryBuilder();
        feedEntityIds.selectColumns("entity_id");
        feedEntityIds.where().eq("feed_id", feed.getId());
        QueryBuilder query = entityDao.queryBuilder();
        query.where().in("url", feedEntityIds).and().ne("status", 1);
        query.orderBy("pubdate", false);
        return entityDao.query(query.prepare());
    }

    /**
     * Hands the URL to a new FeedLoadTask, whereas downloadFeed runs fetchAndStoreFeed directly on
     * the calling thread.
     */
    public final void refreshFeed(Context context, String feedUrl, ResultCallback resultHandler) {
        new FeedLoadTask(this, context, resultHandler).execute(new String[]{feedUrl});
    }

    public final FeedResult downloadFeed(Context ctx, String url, ResultCallback resultHandler) {
        return fetchAndStoreFeed(ctx, url, resultHandler);
    }

    static FeedResult fetchAndStoreFeed(Context ctx, String feedUrl, ResultCallback resultHandler) {
        Feed ormFeed = null;
        FeedResult result = null;
        try {
            ormFeed = findFeedByUrl(feedUrl);
            StringSource source = new StringSource(feedUrl);
            result = (FeedResult) ComponentManager.getInstance().getFeedModule().getFeedLoadHandler().execute(source, resultHandler);
            // Only a status code whose masked bits equal the expected value counts as success; any
            // other code goes to onFailure with its message name, and nothing is stored.
            if ((result.getStatusCode() & 285212672) == 16777216) {
                if (resultHandler != null) {
                    resultHandler.onMessage("Saving...");
                }
                Feed jsonFeed = result.getFeed();
                if (jsonFeed != null) {
                    // A feed with no stored row is created from the download; an existing row is
                    // kept, and the downloaded entries are merged against it.
                    if (ormFeed == null) {
                        OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance().getDatabaseModule().getHelper();
                        // the downloaded feed is used even if storing it fails
                        ormFeed = jsonFeed;
                        helper.getDao(Feed.class).create(jsonFeed);
                    }
                    new FeedEntityStore(ctx, ormFeed).merge(jsonFeed.getEntries(), resultHandler);
                }
                // Entries are re-read from the database so the feed lists all stored entries
                // without status 1 after the merge, not only the downloaded ones; the timestamp is
                // then saved with the row.
                if (ormFeed != null) {
                    ormFeed.setEntries(loadEntries(ormFeed));
                    ormFeed.setLastUpdated(new Date());
                    feedDao().update(ormFeed);
                }
                if (resultHandler != null) {
                    resultHandler.onSuccess(ormFeed, result.getStatusCode());
                }
            } else if (resultHandler != null) {
                resultHandler.onFailure(new Exception("Feed download failed with result [" + ResultMessages.getMessageName(result.getStatusCode()) + "]"), result.getStatusCode());
            }
        } catch (SQLException t) {
            ErrorReporter.report(t);
            if (resultHandler != null) {
                resultHandler.onFailure(t, 268439569);
            }
        }
        // Callers always get a result: a missing one is replaced by a new FeedResult with a fixed
        // failure code, and an existing one carries ormFeed, which after a failed download is the
        // previously stored feed or null.
        if (result != null) {
            result.setFeed(ormFeed);
        } else {
            result = new FeedResult();
            result.setStatusCode(268435457);
        }
        return result;
    }
}

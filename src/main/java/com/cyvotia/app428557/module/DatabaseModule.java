/*
 * Sets up the database at start: reads name and version from the config store, registers a
 * DatabaseHelperFactory built from this module with DatabaseHelperHolder, opens the helper and,
 * for a file-backed database, launches a FeedPurgeTask. release cancels the task, closes the
 * helper and clears the ORMLite DAO cache even when closing fails.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.feed.FeedPurgeTask;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.store.DatabaseHelperHolder;
import com.cyvotia.app428557.util.HexMd5Util;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends BaseModule {
  String dbName;
  int dbVersion;
  private boolean inMemory = false;
  private OrmLiteSqliteOpenHelper helper;
  private FeedPurgeTask purgeTask = null;
  
  @Override
  protected final boolean initialize(Context context) {
    boolean result = true;
    this.dbVersion = ComponentManager.getInstance().getConfigLoader().getConfigStore().getInt("db.version", 1);
    if(inMemory ) {
      // An MD5 of a random number gives each in-memory run its own name, unlikely to match an
      // earlier one.
      this.dbName = HexMd5Util.md5Hex(String.valueOf(Math.random()));
    }
    else {
      this.dbName = ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("db.name", "cyvotia.db");
    }
    DatabaseHelperFactory helperFactory = new DatabaseHelperFactory(this);
    DatabaseHelperHolder.getInstance().setHelperFactory(helperFactory);
    // A null helper makes initialize return false, leaving the module unstarted so a later start
    // retries.
    this.helper = DatabaseHelperHolder.getInstance().getHelper(context);
    if(this.helper != null) {
      if(!inMemory) {
        // An earlier purge task is cancelled before a new one replaces it.
        if(purgeTask != null) {
          purgeTask.cancel(true);
        }
        purgeTask = new FeedPurgeTask();
        purgeTask.execute(context);
      }
    }
    else {
      result = false;
    }
    return result;
  }
  
  @Override
  protected final void release(Context context) throws IOException {
    try {
      if(purgeTask != null) {
        purgeTask.cancel(true);
        purgeTask = null;
      }
      DatabaseHelperHolder.getInstance().closeHelper();
    }
    catch(Exception e) {
      ErrorReporter.report(e);
    } finally {
      // In finally so the DAO cache is cleared even when closing the helper throws.
      DaoManager.clearCache();
    }
    super.release(context);
  }
  
  public final OrmLiteSqliteOpenHelper getHelper() {
    return helper;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }
}

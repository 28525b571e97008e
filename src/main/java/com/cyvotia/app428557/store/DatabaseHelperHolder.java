/*
 * Process-wide holder for one ORMLite open helper, created lazily from a factory and shared until
 * closeHelper discards it.
 */
package com.cyvotia.app428557.store;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperHolder {
	private static final DatabaseHelperHolder INSTANCE = new DatabaseHelperHolder();
	private OpenHelperManager.SqliteOpenHelperFactory helperFactory;
	/**
	 * Volatile so that the unlocked null check in getHelper sees a fully published helper.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;

	private DatabaseHelperHolder() {
	}

	public static final DatabaseHelperHolder getInstance() {
		return INSTANCE;
	}

	public final void setHelperFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.helperFactory = factory;
	}
	/**
	 * Returns the shared helper, creating it with the helper factory on first use.
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (helperFactory == null) {
						// When no factory was set, ORMLite's class-name-based factory is used and
						// kept for later calls.
						helperFactory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = helperFactory.getHelper(context);
				}
			}
		}
		return helper;
	}

	/**
	 * Closes the shared helper, if any, and forgets it.
	 */
	public final void closeHelper() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
					// ignored
				}
				// Cleared even when close threw, so the next getHelper creates a new helper.
				helper = null;
			}
		}
	}

}

package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.store.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/* a package-private class that isolates factory method related items from the core DatabaseModule implementation */
final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
	/**
	 * The owner's dbName and dbVersion are read each time a helper is created, so their current
	 * values apply.
	 */
	private DatabaseModule owner;

	DatabaseHelperFactory(final DatabaseModule owner) {
		this.owner = owner;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
		return new AppDatabaseHelper(context, this.owner.dbName, this.owner.dbVersion);
	}

}

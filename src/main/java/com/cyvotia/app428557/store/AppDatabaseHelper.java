/*
 * SQLite open helper that builds and upgrades the app database from XML statement scripts stored
 * in the assets.
 */
package com.cyvotia.app428557.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app428557.error.AppException;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.script.SqliteStatementRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Context ctx;
	private String databaseName;
	/**
	 * 
	 * @param ctx
	 * @param databaseName - name of database
	 * @param currentVersion - version of the database
	 */
	public AppDatabaseHelper(Context ctx, String databaseName, int currentVersion) {
		super(ctx, databaseName, null, currentVersion);
		this.ctx = ctx;
		this.databaseName = databaseName;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connSource){
		ConfigModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		
		// Script failures are reported and swallowed, so database creation does not abort on a bad
		// statement.
		SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_create.xml");
		try {
			runner.runFromAssets(ctx);
		} catch (AppException e) {
			ErrorReporter.report(e);
		}
		// With oldVer 1 and newVer 0, the check in onUpgrade is false, so only its log line runs
		// after creation.
		onUpgrade(db, connSource, 1, 0);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connSource, int oldVer, int newVer){
		ConfigModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Runs db_update.xml once for any increase, for example from 2 to 3; equal or lower
		// versions do nothing.
		if (newVer > oldVer) { //if the update is newer
			SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_update.xml");
			
			try {
				runner.runFromAssets(ctx);
			} catch (AppException e) {
				ErrorReporter.report(e);
			}
		}
	}
}

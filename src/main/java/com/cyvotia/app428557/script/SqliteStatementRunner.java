package com.cyvotia.app428557.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** Subclass to hook into SQLite's implementation */
public final class SqliteStatementRunner extends XmlScriptLoader {
	private SQLiteDatabase database;
	
	/**
	 * The database is used as given; this class never opens or closes it.
	 */
	public SqliteStatementRunner(SQLiteDatabase db, String assetPath) {
		super(assetPath);
		database = db;
	}
	
	@Override
	public final QueryResult query(String sql) {
		// The cursor is owned by the returned CursorResult and closed through its close().
		Cursor cursor = database.rawQuery(sql, null);
		return new CursorResult(cursor);
	}
	
	@Override
	public final void update(String sql) {
		// Update and insert run identically, each as one compiled statement closed after
		// execution, also when it fails.
		SQLiteStatement stmt = database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	@Override
	public final void insert(String sql) {
		SQLiteStatement stmt = database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}

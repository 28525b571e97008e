package com.cyvotia.app428557.script;

import android.database.Cursor;

/** Trivial wrapper for returning a Cursor as a QueryResult */
public final class CursorResult extends QueryResult {
	private Cursor cursor;
	private boolean positioned = false;
	
	public CursorResult(Cursor cursor) {
		this.cursor = cursor;
		// Starts on the first row; positioned stays false for an empty result, so hasRow() reports
		// whether any row came back.
		this.positioned = cursor.moveToFirst();
	}

	public final boolean hasRow() {
		return positioned;
	}

	/**
	 * Reads the first column of the current row and moves on; only the integer value 1 counts as
	 * true.
	 */
	public final boolean readBoolean() {
		boolean result = cursor.getInt(0) == 1;
		positioned = cursor.moveToNext();
		return result;
	}

	/**
	 * Reads the first column and moves on, so each call consumes one row.
	 */
	public final long readLong() {
		long result = cursor.getLong(0);
		positioned = cursor.moveToNext();
		return result;
	}

	public final boolean hasColumn(String column) {
		return (cursor.getColumnIndex(column) >= 0);
	}

	@Override
	public final void close() {
		cursor.close();
	}
}

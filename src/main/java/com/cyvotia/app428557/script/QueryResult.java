package com.cyvotia.app428557.script;

/** Wraps a return from a select query in databaseland */
public abstract class QueryResult {
	/**
	 * Reads consume the current row; callers close the result in a finally block.
	 */
	public abstract boolean hasRow();
	public abstract boolean hasColumn(String column);
	
	public abstract boolean readBoolean();
	public abstract long readLong();
	
	public abstract void close();
}

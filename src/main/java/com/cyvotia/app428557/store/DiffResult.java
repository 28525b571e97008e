/*
 * Counters filled by FeedMerger.merge: items processed, inserted and deleted.
 */
package com.cyvotia.app428557.store;

public final class DiffResult {
	public int processedCount;
	public int added;
	public int removed;	
}

package com.cyvotia.app428557.store;

import com.cyvotia.app428557.callback2.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Syncs stored items with a new set of items; subclasses supply the lookup, insert and delete.
 */
public abstract class FeedMerger {

	/**
	 * Inserts the items that are not matched yet and deletes the current items
	 * that have no match among the given items, reporting progress to the listener.
	 */
	public final DiffResult merge(Collection items, MessageListener listener) {
		DiffResult result = new DiffResult();
		// Must return a mutable collection, because its entries are removed as the inputs are
		// checked.
		Collection matches = findMatches(items);
		// Must be non-null and mutable, because matched entries are removed from it.
		Collection currentItems = getCurrentItems();
		/*
		 * Matched items are kept, so they must not end up
		 * among the current items that get deleted.
		 */
		if (currentItems != null && matches != null) {
			// removeAll compares with equals, so only current items equal to a returned identifier
			// are kept.
			currentItems.removeAll(matches);
		}						
		// For example, 3 current items with 1 matched, plus 4 inputs, gives a total of 6.
		int total = currentItems.size() + items.size();
		List<Identifiable> toBeInsertedList = new LinkedList<Identifiable>();
		List toBeDeletedList = new LinkedList();
		
		/*
		 * Items whose identifier is not among the matches will be inserted
		 */
		if (matches != null && matches.size() > 0) {
			for (Iterator iter = items.iterator(); iter.hasNext(); ) {
				Identifiable item = (Identifiable)iter.next();
				Object identifier = item.getIdentifier();
				if (!matches.contains(identifier)) {
					toBeInsertedList.add(item);
				} 
				// Because the identifier is removed, a second input with the same identifier is
				// inserted.
				matches.remove(identifier);
				result.processedCount++;
				reportProgress(result, listener, total);
			}
			matches.clear();
		} else {
			for (Iterator iter = items.iterator(); iter.hasNext(); ) {
				Identifiable item = (Identifiable)iter.next();
				toBeInsertedList.add(item);
				result.processedCount++;
				reportProgress(result, listener, total);
			}
		}
		/*
		 * Current items that are not in matches
		 * will be deleted.
		 */
		if (currentItems.size() > 0 ) {
			for (Iterator iter = currentItems.iterator(); iter.hasNext(); ) {
				Object item = iter.next();
				toBeDeletedList.add(item);
				result.processedCount++;
				reportProgress(result, listener, total);
			}				
		}
		// insertAll and deleteAll are skipped for empty lists, so added or removed stays 0.
		if (toBeInsertedList.size() > 0) {
			result.added = insertAll(toBeInsertedList);
		}
		if (toBeDeletedList.size() > 0) {
			result.removed = deleteAll(toBeDeletedList);
		}
		return result;
	}

	private static void reportProgress(DiffResult result, MessageListener reporter, int total) {
		if (reporter != null) {
			int percent = 0;
			float current = result.processedCount;
			// For example, 1 of 6 processed gives 16.67, rounded to 17%. With no items nothing is
			// reported, so total is never 0 here.
			percent = Math.round((current/total)*100);				
			reporter.onMessage("Updating..."+String.valueOf(percent)+"%");
		}
	}

	/**
	 * Returns a collection of the existing items.
	 */
	public abstract Collection getCurrentItems();

	/**
	 * Returns a collection of unique identifiers corresponding to the 
	 * existing items that would be replaced with the input.
	 */
	public abstract Collection findMatches(Collection collection);

	public abstract int insertAll(Collection items);

	public abstract int deleteAll(Collection items);
}

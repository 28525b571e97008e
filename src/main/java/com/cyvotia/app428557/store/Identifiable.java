package com.cyvotia.app428557.store;

/**
 * Identifies a class that uniquely identifies a record in a data store.  
 */
public interface Identifiable {

	/**
	 * Returned value should be sufficient to identify a unique object in a data source.
	 * @return unique object identifier
	 */
	Object getIdentifier();	
}

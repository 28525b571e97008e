/*
 * Builds the cache source that represents a given key.
 */
package com.cyvotia.app428557.cache;

public interface SourceFactory {

  CacheSource createSource(Comparable key);
  
}

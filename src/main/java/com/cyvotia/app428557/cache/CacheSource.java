package com.cyvotia.app428557.cache;

import android.content.Context;

/**
 * Provides interface for objects that are to be retrieved into the cache.
 * The object contains methods, such as a unique key, and can supply the cache
 * with information to download or refresh the item wrapped by the source, and
 * indicate because of errors whether the wrapped cache item is valid.
 */
public interface CacheSource {

  /**
   * CacheEntry delegates equals, hashCode and toString to its source, so implementations decide
   * how entries compare, hash and print.
   */
  Comparable getKey();
  
  /**
   * This method is used for determining whether or not the wrapped cache
   * resource is available. 
   */
  boolean isCached(final Context context);
  
  /**
   * This method supplies the cache with information about the size of the
   * wrapped cache resource.
   */
  long getSize(final Context context);
  
  /**
   * This method supplies the cache with information about whether or not the
   * wrapped cache resource is valid.  For example if the resource is a cache
   * directory, this cache source may check the length of contents in the
   * directory is not synonymous to zero files.
   */
  boolean isValid(final Context context);
  
  /**
   * This method acts as an abstract "refresh" for the cache element.
   * @return indication of whether the refresh was successful
   */
  boolean refresh(final Context context, final boolean force);

}

package com.cyvotia.app428557.cache;

/**
 * Defines objects from which an expiry test can be run.
 */
public interface Expirable {

  /**
   * @return true if the target object has expired.
   */
  boolean isExpired();
  
}

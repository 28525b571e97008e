package com.cyvotia.app428557.cache;

import java.util.TimerTask;

/**
 * Defines the TimerTask component of the cache eviction service.
 */
final class EvictionTask extends TimerTask {

  private Cache cache;
  
  EvictionTask(final Cache cache) {
    super();
    this.cache = cache;
  }

  @Override
  public final void run() {
    // Runs on the Timer's own thread at each scheduled tick.
    cache.evictExpired();
  }

}

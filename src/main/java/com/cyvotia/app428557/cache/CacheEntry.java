package com.cyvotia.app428557.cache;

/**
 * Implements objects stored in the cache.  This class is not reusable
 * outside the Cache class.
 * 
 * Entries each have an expiry time, or are eternal if created with a
 * duration of zero or less.
 */
final class CacheEntry {

  private Cache owner;
  long expiryTime;
  long duration;
  private CacheSource source;
  private Comparable key;
  private boolean eternal;
  
  /**
   * @param duration in MILLISECONDS (zero or less implies eternal)
   */
  public CacheEntry(final Cache parent, final CacheSource source, final Comparable key,
      final long duration) {

    this.owner = parent;
    // Reset here; only the non-positive duration branch sets it.
    this.eternal = false;
    this.source = source;
    this.key = key;
    this.duration = duration;
    // A zero or negative duration leaves expiryTime at 0 and marks the entry eternal.
    if(duration > 0) {
      long now = System.currentTimeMillis();
      // avoid overflowing the expiry time
      if(duration < Long.MAX_VALUE - now) {
        // With now at 1000 and duration 500, expiry is 1500.
        this.expiryTime = now + duration;
      }
      else {
        // Too large to add without overflow, so the raw duration becomes the expiry time.
        this.expiryTime = duration;
      }
    }
    else {
      this.eternal = true;
    }
    
  }

  public final long getExpiryTime() {
    return this.expiryTime;
  }
  
  public final long getDuration() {
    return this.duration;
  }
  
  public final CacheSource getSource() {
    return this.source;
  }
  
  /**
   * @return {@link #key}
   */
  public final Comparable getKey() {
    return this.key;
  }

  /**
   * Delegates to equals of {@link #source}.
   */
  @Override
  public final boolean equals(final Object obj) {
    // These three delegate to the source, so entries compare and hash like their sources. Another
    // entry is compared by its source.
    return source.equals(obj instanceof CacheEntry ? ((CacheEntry) obj).source : obj);
  }

  /**
   * Delegates to hashCode of {@link #source}.
   */
  @Override
  public final int hashCode() {
    return source.hashCode();
  }

  /**
   * Delegates to toString of {@link #source}.
   */
  @Override
  public final String toString() {
    return source.toString();
  }

  /**
   * @return the eternal
   */
  public final boolean isEternal() {
    return eternal;
  }

  /**
   * @param eternal the eternal to set
   */
  public final void setEternal(boolean eternal) {
    this.eternal = eternal;
  }
  
}

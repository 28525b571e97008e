package com.cyvotia.app428557.cache;

/**
 * Encapsulates keys for the cache and their expiry time.  An expiry key is
 * comparable (for order in a separate tree index) based on the time before
 * expiry.
 */
final class ExpiryKey implements Comparable {

  Comparable key;
  private Cache owner;
  private long expiry;

  ExpiryKey(final Cache owner, final Comparable key, final long expiryTimeMillis) {
    this.owner = owner;
    this.expiry = expiryTimeMillis;
    this.key = key;
  }

  /**
   * <br>Compares this with the given {@link ExpiryKey}:
   * <ul><li>a.compareTo(b) == -1 for a.expiry &lt; b.expiry,</li>
   * <li>a.compareTo(b) == 1 for a.expiry &gt; b.expiry,</li>
   * <li>Otherwise compareTo is delegated to the underlying {@link #key},
   * ie, b.key.compareTo(a.key).</li></ul>
   */
  @Override
  public final int compareTo(final Object obj) {
    // Throws ClassCastException for anything but another ExpiryKey.
    ExpiryKey that = (ExpiryKey) obj;
    int result = 0;
    // Expiry takes precedence
    if (that.expiry > this.expiry) {
      result = -1;
    }
    else if (that.expiry < this.expiry) {
      result = 1;
    }
    else {
      // Equal expiry sorts by descending key: with keys "a" and "b" at one time, "b" comes first.
      result = that.key.compareTo(this.key);
    }
    return result;
  }

  /**
   * Equality and hash use owner and key only, so keys differing just in expiry are equal.
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + owner.hashCode();
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    return result;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final ExpiryKey other = (ExpiryKey) obj;
    if (!owner.equals(other.owner)) {
      return false;
    }
    if (key == null) {
      if (other.key != null) {
        return false;
      }
    }
    else if (!key.equals(other.key)) {
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    return this.key.toString();
  }

}

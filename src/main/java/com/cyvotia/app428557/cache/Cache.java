/*
 * Holds entries in a HashMap by key and mirrors each one in a TreeMap keyed by its ExpiryKey; put
 * and remove change both maps together, so the two always hold the same entries. Every public
 * method synchronizes on the cache, so calls from any thread are serialized. Eviction always takes
 * the index's first key, which makes expiry order the eviction order. setReapCycle starts periodic
 * reaping on a Timer, and pause and release stop and restart it.
 */
package com.cyvotia.app428557.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Keeps {@link CacheSource}s by key as {@link CacheEntry}s, each with the default time to live
 * (zero or less: eternal). An index of {@link ExpiryKey}s orders the entries by expiry: the reaper
 * evicts the expired ones, and past the maximum count or byte size the entry nearest expiry goes
 * first. Evicting an entry refreshes its source with force, which deletes its files.
 */
public class Cache {

  protected Context context;

  private final Map entries;
  private final TreeMap index = new TreeMap();
  private final int maxCapacity;
  private long maxCapacityBytes;
  private long defaultTtl;
  private long reapCycle;
  private SourceFactory factory;
  private Timer timer;

  /**
   * @param maxCapacity the maximum number of entries, zero or less for no limit
   */
  public Cache(Context context, int initialCapacity, int maxCapacity) {
    this.context = context;
    // Negative initial capacities, which HashMap rejects, become 1.
    this.entries = new HashMap(Math.max(initialCapacity, 1));
    this.maxCapacity = maxCapacity;
  }

  public void initialize(Context context) {
    this.context = context;
  }

  /**
   * Called once, after the factory and settings are set; ends in {@link #initialize(Context)}.
   */
  public void configure(Context context) {
    initialize(context);
  }

  /**
   * Returns the source for the key; an absent one is created through the factory, if one is set.
   */
  public synchronized CacheSource get(Object key) {
    CacheEntry entry = (CacheEntry) entries.get(key);
    if (entry != null) {
      return entry.getSource();
    }
    if (factory != null) {
      CacheSource source = factory.createSource((Comparable) key);
      // The key must be Comparable once a factory is set. If trim evicts the new source at once,
      // for example in an empty cache with maxCapacityBytes 100 and a 150-byte source, put returns
      // false and get returns null.
      return put((Comparable) key, source) ? source : null;
    }
    return null;
  }

  /**
   * Stores the source under the key, replacing any entry there.
   * @return true if the source is held once the capacity limits are met
   */
  public synchronized boolean put(Comparable key, CacheSource source) {
    // Removing first keeps the index free of a stale ExpiryKey for the old entry; the replaced
    // source is only dropped and not refreshed, so its files stay.
    remove(key);
    // The ttl is passed in by value, so a later setDefaultTtl leaves existing entries unchanged;
    // with the initial defaultTtl of 0, every entry is eternal.
    CacheEntry entry = new CacheEntry(this, source, key, defaultTtl);
    entries.put(key, entry);
    index.put(expiryKey(entry), entry);
    trim();
    // Identity check: false when trim evicted this entry, possibly along with others.
    return entries.get(key) == entry;
  }

  /**
   * Has the source read its data and stores it if that succeeds.
   */
  public synchronized boolean loadData(Comparable key, CacheSource source) {
    return source.isValid(context) && put(key, source);
  }

  /**
   * Forgets all entries; their files stay.
   */
  public synchronized void clear() {
    entries.clear();
    index.clear();
  }

  /**
   * @return a copy of the keys
   */
  public synchronized Set getKeys() {
    return new HashSet(entries.keySet());
  }

  /**
   * Evicts the expired entries, then any past the capacity limits.
   */
  public synchronized void evictExpired() {
    // The loop relies on index order: once the first entry is eternal or not yet due, no entry
    // after it is due either.
    long now = System.currentTimeMillis();
    while (!index.isEmpty()) {
      CacheEntry entry = (CacheEntry) index.get(index.firstKey());
      if (entry.isEternal() || entry.getExpiryTime() > now) {
        break;
      }
      evict(entry);
    }
    trim();
  }

  public synchronized void setFactory(SourceFactory factory) {
    this.factory = factory;
  }

  public synchronized void setDefaultTtl(long ms) {
    this.defaultTtl = ms;
  }

  /**
   * @param bytes the maximum sum of the sources' sizes, zero or less for no limit
   */
  public synchronized void setMaxCapacityBytes(long bytes) {
    this.maxCapacityBytes = bytes;
  }

  /**
   * Reaps expired entries every ms milliseconds; zero or less stops reaping.
   */
  public synchronized void setReapCycle(long ms) {
    this.reapCycle = ms;
    // Cancelling and rescheduling applies the new period; with ms of zero or less, release does
    // not restart the timer, so reaping stops.
    pause();
    release();
  }

  /**
   * Stops the reaper.
   */
  public synchronized void pause() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Starts the reaper again, unless it runs already or no reap cycle is set.
   */
  public synchronized void release() {
    if (timer == null && reapCycle > 0) {
      // A daemon Timer does not keep the process alive; the task first runs one full cycle after
      // scheduling and then once every cycle.
      timer = new Timer(true);
      timer.schedule(new EvictionTask(this), reapCycle, reapCycle);
    }
  }

  private ExpiryKey expiryKey(CacheEntry entry) {
    // Eternal entries get Long.MAX_VALUE, so they sort after every dated entry and are evicted
    // last.
    return new ExpiryKey(this, entry.getKey(), entry.isEternal() ? Long.MAX_VALUE : entry.getExpiryTime());
  }

  private CacheEntry remove(Comparable key) {
    CacheEntry entry = (CacheEntry) entries.remove(key);
    if (entry != null) {
      // The ExpiryKey is rebuilt from the entry, so this finds the index slot only while the
      // entry's key and expiry still match what put indexed.
      index.remove(expiryKey(entry));
    }
    return entry;
  }

  private void evict(CacheEntry entry) {
    remove(entry.getKey());
    // The entry leaves both maps before its source is refreshed.
    entry.getSource().refresh(context, true);
  }

  private void trim() {
    // With maxCapacity 2 and three entries expiring at 10, at 20 and never, one pass evicts the
    // entry at 10; the byte test re-sums every source on each pass.
    while (!index.isEmpty() && ((maxCapacity > 0 && entries.size() > maxCapacity)
        || (maxCapacityBytes > 0 && sizeInBytes() > maxCapacityBytes))) {
      evict((CacheEntry) index.get(index.firstKey()));
    }
  }

  private long sizeInBytes() {
    long size = 0;
    for (Object entry : entries.values()) {
      // getSize is asked of every source on each call, so size changes count without the source
      // being put again.
      size += ((CacheEntry) entry).getSource().getSize(context);
    }
    return size;
  }

}

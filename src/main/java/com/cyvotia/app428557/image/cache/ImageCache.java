/*
 * Image cache built on QueuedCache that sizes itself from AppProperties: initial and maximum entry
 * counts in the constructor, then TTL, byte cap and reap cycle in configure. Entries are
 * ImageCacheRef objects keyed by URL string. put links each entry back to this cache so it can
 * reach the shared BitmapDecoder, which must be set before remote fetches can decode anything.
 */
package com.cyvotia.app428557.image.cache;

import android.content.Context;

import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.cache.load.QueuedCache;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.image.decode.BitmapDecoder;
import com.cyvotia.app428557.util.StorageUtil;

public final class ImageCache extends QueuedCache {
  private BitmapDecoder decoder;

  public ImageCache(Context context) {
    super(context, 
      AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), 
      AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
  }
  
  @Override
  public final void configure(Context context) {
    super.configure(context);
    // Default TTL is 10*60*1000 = 600000 ms, ten minutes, unless the property overrides it.
    setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 10*60*1000));
    // Both branches share the same 5*1024*1024 = 5242880 byte default; only the property key read
    // depends on whether external storage is mounted.
    if(StorageUtil.isExternalStorageMounted()) {
      setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5*1024*1024l));
    }
    else {
      setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5*1024*1024l));
    }
    // Reap cycle defaults to 60*1000 = 60000 ms, one minute.
    setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60*1000));
  }
  
  @Override
  public final boolean put(Comparable key, CacheSource value) {
    // Keys must be Strings and values ImageCacheRef; anything else throws ClassCastException here.
    String url = (String)key;
    ImageCacheRef reference = (ImageCacheRef)value;
    reference.setCache(this);
    return super.put(url, reference);
  }
  
  public final BitmapDecoder getDecoder() {
    return decoder;
  }
  
  public final void setDecoder(BitmapDecoder decoder) {
    this.decoder = decoder;
  }
}

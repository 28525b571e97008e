/*
 * Creates cache entries on demand: each key is taken as an image URL and becomes a fresh
 * ImageCacheRef with the thumbnail size from AppProperties (100x100 by default) and a link to the
 * owning ImageCache.
 */
package com.cyvotia.app428557.image.cache;

import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.cache.SourceFactory;
import com.cyvotia.app428557.config.AppProperties;

public final class ImageCacheFactory implements SourceFactory {
  private ImageCache cache;
  
  public ImageCacheFactory(ImageCache cache) {
    this.cache = cache;
  }
  
  @Override
  public final CacheSource createSource(Comparable key) {
    String url = (String)key;
    ImageCacheRef reference = new ImageCacheRef();
    reference.setUrl(url);
    reference.setThumbnailWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
    reference.setThumbnailHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
    reference.setCache(cache);
    return reference;
  }
}

/*
 * Builds the image pipeline: an HttpDownloader with a UrlDownloader as fallback, a BitmapDecoder
 * over that chain, and an ImageCache that uses the decoder and a factory pointing back at it.
 * After configuring the cache it loads persisted entries from a store named image.cache, and
 * release saves them back. onStop pauses the cache and onDestroy releases it before the base class
 * handlers run.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.cache.store.AppCacheStore;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.download.DownloaderChain;
import com.cyvotia.app428557.download.HttpDownloader;
import com.cyvotia.app428557.download.UrlDownloader;
import com.cyvotia.app428557.image.cache.ImageCache;
import com.cyvotia.app428557.image.cache.ImageCacheFactory;
import com.cyvotia.app428557.image.decode.BitmapDecoder;

import java.io.IOException;

/* manages image loading, decoding and caching */
public final class ImageManager extends BaseModule {
	private Downloader downloader;
	private BitmapDecoder decoder;
	private ImageCache imageCache;
	private AppCacheStore store;
	
	@Override
	protected final boolean initialize(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		final HttpDownloader httpDownloader = new HttpDownloader(context);
		final UrlDownloader urlDownloader = new UrlDownloader(context);
		
		// download restrictions
		final long maxDataSize = AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024);
		httpDownloader.setMaxSize(maxDataSize);
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		
		this.downloader = new DownloaderChain(httpDownloader, urlDownloader);
		// Attached before the decoder can use it, since HttpDownloader needs its connection
		// manager first.
		this.downloader.attach(context);
		
		this.decoder = new BitmapDecoder(downloader);
		
		this.imageCache = new ImageCache(context);
		this.imageCache.setDecoder(decoder);
		
		final ImageCacheFactory cacheFactory = new ImageCacheFactory(this.imageCache);
		// The cache and factory refer to each other, so the factory can only be set after the
		// cache exists.
		this.imageCache.setFactory(cacheFactory);
		
		// set the max number of failed attempts
		this.imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
		
		this.imageCache.configure(context);
		
		// load persisted entries into the image cache
		this.store = new AppCacheStore("image.cache");
		// Loaded after configure, so the persisted entries enter a fully set-up cache.
		this.store.load(context, this.imageCache);
		
		return true;
	}
	
	@Override
	protected final void release(final Context context) throws IOException {
		// Assumes initialize completed; store is null otherwise.
		this.store.save(context, this.imageCache);
	}
	
	@Override
	public final void onStop(final Context context) {
		// Null-checked because these lifecycle calls may come even when initialize never ran.
		if (this.imageCache != null) {
			this.imageCache.pause();
		}

		super.onStop(context);
	}
	
	@Override
	public final void onDestroy(final Context context) {
		if (this.imageCache != null) {
			this.imageCache.release();
		}

		super.onDestroy(context);
	}

	public final ImageCache getImageCache() {
		return this.imageCache;
	}
}

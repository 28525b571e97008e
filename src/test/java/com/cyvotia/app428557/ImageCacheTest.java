/*
 * Tests the generic Cache and its use for images: eviction by expiry, entry count and byte size,
 * lazy creation through a SourceFactory, pausing and releasing the reaper, saving and loading
 * through FileCacheStore, and thumbnails kept across app restarts. The Source stub records in
 * forced whether the cache ever called refresh with force set, which these tests treat as the sign
 * that an entry was evicted. The put helper sets the default TTL just before each insert, so each
 * entry gets its own lifetime.
 */
package com.cyvotia.app428557;

import android.content.Context;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.cache.Cache;
import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.cache.SourceFactory;
import com.cyvotia.app428557.cache.store.FileCacheStore;
import com.cyvotia.app428557.image.cache.ImageCache;
import com.cyvotia.app428557.image.cache.ImageCacheRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	/**
	 * Filled with 1 to 5 to name the backend's five thumbnail paths.
	 */
	private static final String THUMB = "/images/photo%d_thumb.png";

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void secondStartShowsStoredThumbnailsWithoutDownloading() throws Exception {
		AppTestSupport.openAlbum(AppTestSupport.startApp().get());
		AppTestSupport.stopApp();
		// Counted after the first run, so the comparison below sees only downloads made by the
		// second start.
		int requests = thumbnailRequests();
		MainActivity main = AppTestSupport.startApp().get();
		Set keys = ComponentManager.getInstance().getImageManager().getImageCache().getKeys();
		for (int i = 1; i <= 5; i++) {
			assertTrue(keys.contains(AppTestSupport.backend().getBaseUrl() + String.format(THUMB, i)));
		}
		AppTestSupport.openAlbum(main);
		assertEquals(requests, thumbnailRequests());
		ImageCache cache = ComponentManager.getInstance().getImageManager().getImageCache();
		File file = ((ImageCacheRef) cache.get(keys.iterator().next())).getFile(main);
		// The thumbnail file sits beside the full image with a _thumb suffix; eviction must remove
		// both.
		File thumbnail = new File(file.getPath() + "_thumb");
		assertTrue(file.exists() && thumbnail.exists());
		// A one-byte capacity puts the cache over its limit, so evictExpired must drop every entry
		// and delete its files.
		cache.setMaxCapacityBytes(1);
		cache.evictExpired();
		assertTrue(cache.getKeys().isEmpty());
		assertFalse(file.exists() || thumbnail.exists());
	}

	private static int thumbnailRequests() throws IOException {
		int n = 0;
		for (int i = 1; i <= 5; i++) {
			n += AppTestSupport.backend().getRequestCount(String.format(THUMB, i));
		}
		return n;
	}

	@Test
	public void evictsExpiredThenNearestExpiryPastCountOrBytesAndCreatesThroughFactory() throws Exception {
		// As the steps below show, this cache holds at most three entries.
		Cache cache = new Cache(RuntimeEnvironment.getApplication(), 1, 3);
		cache.setMaxCapacityBytes(25);
		// a, b and c total 30 bytes against a 25-byte limit, so the entry with the nearest expiry,
		// b at 1000 ms, is evicted and refreshed with force.
		Source a = put(cache, "a", 3000, 10);
		Source b = put(cache, "b", 1000, 10);
		Source c = put(cache, "c", 2000, 10);
		assertEquals(new HashSet(Arrays.asList("a", "c")), cache.getKeys());
		assertTrue(b.forced && !a.forced && !c.forced);
		// Zero lifts the byte limit here: a and c stay, while f, given a 1 ms lifetime, expires
		// during the sleep and is the only entry evictExpired removes.
		cache.setMaxCapacityBytes(0);
		Source f = put(cache, "f", 1, 1);
		Thread.sleep(5);
		cache.evictExpired();
		assertTrue(f.forced && !a.forced && !c.forced);
		put(cache, "d", 4000, 1);
		cache.setDefaultTtl(1500);
		// A fourth entry exceeds the entry limit, and e's 1500 ms lifetime is the nearest expiry
		// of all, so e itself is dropped and put returns false.
		assertFalse(cache.put("e", new Source("e", 1)));
		assertEquals(new HashSet(Arrays.asList("a", "c", "d")), cache.getKeys());
		// Without a factory, a missing key yields null.
		assertNull(cache.get("g"));
		cache.setFactory(new SourceFactory() {
			public CacheSource createSource(Comparable key) {
				return new Source((String) key, 1);
			}
		});
		cache.setDefaultTtl(5000);
		// With a factory, get creates and stores the entry, and a second get returns the same
		// object. Adding g makes four entries, so c, now the nearest expiry at 2000 ms, is
		// evicted.
		CacheSource g = cache.get("g");
		assertEquals("g", g.getKey());
		assertSame(g, cache.get("g"));
		assertTrue(c.forced && !a.forced);
		assertEquals(new HashSet(Arrays.asList("a", "d", "g")), cache.getKeys());
	}

	@Test
	public void pausedCacheIsNotReapedAndReleaseRestartsOneReaper() throws Exception {
		Cache cache = new Cache(RuntimeEnvironment.getApplication(), 1, 0);
		cache.setReapCycle(10);
		// Release followed by pause leaves the cache paused before any entry exists. A 1 ms entry
		// then stays past its lifetime for 200 ms without being evicted, until the next release
		// lets the reaper remove it.
		cache.release();
		cache.pause();
		final Source a = put(cache, "a", 1, 1);
		Thread.sleep(200);
		assertFalse(a.forced);
		cache.release();
		AppTestSupport.waitFor("the reaper", 2000, new Callable<Boolean>() {
			public Boolean call() {
				return a.forced;
			}
		});
		assertTrue(cache.getKeys().isEmpty());
		cache.pause();
	}

	@Test
	public void storeSavesAndLoadsEntriesAndPurgesACorruptFile() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The anonymous subclass points the store at the app's cache directory, so the test knows
		// where the file is when it corrupts it later.
		FileCacheStore store = new FileCacheStore("test.cache") {
			public File getDirectory(Context ctx) {
				return ctx.getCacheDir();
			}
		};
		Cache cache = new Cache(context, 1, 0);
		for (int i = 0; i < 2; i++) {
			ImageCacheRef ref = new ImageCacheRef();
			ref.setUrl("http://host/img" + i + ".png");
			// Distinct results let the loaded copy be checked by value, not just by key.
			ref.setResult(16777216 + i);
			cache.put(ref.getKey(), ref);
		}
		store.save(context, cache);
		Cache loaded = new Cache(context, 1, 0);
		store.load(context, loaded);
		assertEquals(cache.getKeys(), loaded.getKeys());
		assertEquals(16777217, ((ImageCacheRef) loaded.get("http://host/img1.png")).getResult());
		// An ImageCacheRef with no URL is added before the second save, and reloading still yields
		// img1's result.
		cache.put("http://host/unset.png", new ImageCacheRef());
		store.save(context, cache);
		store.load(context, loaded);
		assertEquals(16777217, ((ImageCacheRef) loaded.get("http://host/img1.png")).getResult());
		File file = new File(context.getCacheDir(), "test.cache");
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a store".getBytes());
		out.close();
		// A corrupt file makes load throw IOException and is deleted. The next load then finds no
		// file, and loaded ends up with no entries.
		try {
			store.load(context, loaded);
			fail("a corrupt store loads");
		} catch (IOException expected) {
		}
		assertFalse(file.exists());
		store.load(context, loaded);
		assertTrue(loaded.getKeys().isEmpty());
	}

	private static Source put(Cache cache, String key, long ttl, long size) {
		cache.setDefaultTtl(ttl);
		Source source = new Source(key, size);
		cache.put(key, source);
		return source;
	}

	/**
	 * Minimal CacheSource: always cached and valid with a fixed size, so only capacity and expiry
	 * decide eviction. refresh only ever sets forced and never clears it.
	 */
	private static final class Source implements CacheSource {
		final String key;
		final long size;
		/**
		 * Volatile because the cache may set it from another thread while the test thread polls
		 * it.
		 */
		volatile boolean forced;

		Source(String key, long size) {
			this.key = key;
			this.size = size;
		}

		public Comparable getKey() {
			return key;
		}

		public boolean isCached(Context context) {
			return true;
		}

		public long getSize(Context context) {
			return size;
		}

		public boolean isValid(Context context) {
			return true;
		}

		public boolean refresh(Context context, boolean force) {
			forced |= force;
			return true;
		}
	}
}

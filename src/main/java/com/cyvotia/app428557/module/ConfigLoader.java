/*
 * Loads the app's config, first from the bundled asset file and then, when the live flag is on,
 * from a cached remote loader that replaces it. The remote loader fetches through an
 * HttpDownloader with a UrlDownloader as fallback, attached before it is handed over. Loading runs
 * only while either field is null, so a call after release reloads, and repeated calls otherwise
 * keep the first result.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.config.AssetConfigLoader;
import com.cyvotia.app428557.config.CachedConfigLoader;
import com.cyvotia.app428557.download.DownloaderChain;
import com.cyvotia.app428557.download.HttpDownloader;
import com.cyvotia.app428557.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigLoader extends BaseModule {
	
	private AppConfig config;
	private AppProperties configStore;
	
	private DownloaderChain downloader;
	
	@Override
	protected final boolean initialize(final Context context) throws IOException, JSONException {
		if (this.config == null || this.configStore == null) {
			this.configStore = AppProperties.getInstance();
			this.configStore.loadConfig(context);
			
			final AssetConfigLoader assetLoader = new AssetConfigLoader("config.json");
			this.config = assetLoader.load(context);

			// Host and build id come from the bundled config, so the live load always depends on
			// the asset load above.
			if (this.configStore.getBoolean("config.live.enabled")) {
				final String host = config.getHost();
				final String buildId = config.getBuildId();
				
				final CachedConfigLoader liveLoader = new CachedConfigLoader("config.json", host, buildId);
				liveLoader.prepare(context);
				
				this.downloader = new DownloaderChain(new HttpDownloader(context), new UrlDownloader(context));
				// Attached before setRemoteLoader, since HttpDownloader needs its connection
				// manager before any fetch.
				this.downloader.attach(context);
				liveLoader.setRemoteLoader(this.downloader);
				// -1 is passed when the property is missing.
				liveLoader.setCacheMinutes(this.configStore.getLong("config.max.life", -1L));
			
				this.config = liveLoader.load(context);
			}
		}

		return true;
	}

	@Override
	protected final void release(final Context context) {
		// Clearing both fields makes the next initialize load again; until then both getters
		// return null.
		this.configStore = null;
		this.config = null;
		
		if (this.downloader != null) {
			this.downloader.release(context);
		}
	}
	
	public final AppConfig getConfig() {
		return this.config;
	}
	
	public final AppProperties getConfigStore() {
		return this.configStore;
	}
}

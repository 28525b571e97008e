package com.cyvotia.app428557.config;

import android.content.Context;

import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.download.DownloadResult;
import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * config loader that reads from a local cache if available,
 * else from the server. if all fails, fall back to a config
 * that's bundled with the app.
 */
public final class CachedConfigLoader extends AssetConfigLoader {
	/**
	 * Non-positive values disable the cache, so by default every load tries the server first.
	 */
	private long cacheMinutes = -1;
	
	private String rootUrl;
	private String buildId;
	
	private String localPath;
	private String remoteUrl;
	private Downloader remoteLoader;
	/**
	 * Set by openStream when the config comes from the server, the only source written to the cache.
	 */
	private boolean fromRemote;
	
	public CachedConfigLoader(String localAssetPath, String rootUrl, String buildId) {
		super(localAssetPath);
		this.rootUrl = rootUrl;
		this.buildId = buildId;
	}
	
	@Override public void prepare(Context context) {
		super.prepare(context);
		
		// The cache file sits in the app files directory under the same relative name as the
		// bundled asset.
		this.localPath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetPath();
		this.remoteUrl = rootUrl + AppProperties.getInstance().getProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
	}
	
	@Override public InputStream openStream(Context context) throws IOException {
		fromRemote = false;
		try {
			ConfigModule.getTracker().info("Checking local file path for config: " + localPath);
			final File cacheFile = new File(localPath);
			// Minutes become milliseconds in long arithmetic; 30 gives 30*60*1000 = 1,800,000 ms.
			if (cacheFile.exists() && cacheMinutes > 0 && (System.currentTimeMillis() - cacheFile.lastModified()) < (cacheMinutes * 60l * 1000l)) {
				ConfigModule.getTracker().info("Using local file path for config: " + localPath);
				return new FileInputStream(cacheFile);
			} else {
				ConfigModule.getTracker().info("Checking remote file path for config: " + remoteUrl);
				final DownloadResult result = remoteLoader.fetch(remoteUrl, null);
				// the masked status bits mark a successful download
				if ((result.status & 0x11000000) == 0x01000000) {
					ConfigModule.getTracker().info("Using remote file path for config: " + remoteUrl);
					fromRemote = true;
					return result.stream;
				}
				ConfigModule.getTracker().warn("Live config download failed with result [" + ResultMessages.getMessageName(result.status) + "], reverting to default");
				return super.openStream(context);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return super.openStream(context);
	}
	
	/**
	 * The stream is closed first. JSON parsed from the server is written to the cache file, and
	 * writing resets the file's age; a config read from the cache or the asset leaves the file as it is.
	 */
	@Override public void finish(Context context, InputStream stream, JSONObject parsedJson) throws IOException {
		super.finish(context, stream, parsedJson);
		if (parsedJson != null && fromRemote) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(localPath);
				out.write(parsedJson.toString().getBytes());
				out.flush();
			} finally {
				if (out != null) out.close();
			}
		}
	}
	
	public final void setRemoteLoader(Downloader remoteLoader) {
		this.remoteLoader = remoteLoader;
	}
	
	public final void setCacheMinutes(long cacheMinutes) {
		this.cacheMinutes = cacheMinutes;
	}
}

/*
 * Supplies the config from a bundled asset. openStream opens the asset at assetPath, and finish
 * only closes the stream, ignoring the parsed JSON.
 */
package com.cyvotia.app428557.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the config from an asset bundled with the app.
 */
public class AssetConfigLoader extends ConfigLoader {
	private String assetPath;
	
	public AssetConfigLoader(String assetPath) {
		this.assetPath = assetPath;
	}
	
	@Override public InputStream openStream(Context context) throws IOException {
		return context.getAssets().open(assetPath);
	}
	
	@Override public void finish(Context context, InputStream stream, JSONObject parsedJson) throws IOException {
		if (stream != null) stream.close();
	}
	
	/**
	 * Lets subclasses such as CachedConfigLoader reuse the asset path as the cache file name.
	 */
	protected final String getAssetPath() {
		return assetPath;
	}
}

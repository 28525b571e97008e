/*
 * A remote resource cached in a file named from its URL, which also serves as its cache key and
 * its text. load asks the subclass's checkCache first, and calls fetchRemote only when that check
 * calls for it and the device is connected. The result code, load time and URL round-trip through
 * toMap and fromMap, while the attempt count lives only in memory.
 */
package com.cyvotia.app428557.cache.remote;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.cache.load.CacheLoadable;
import com.cyvotia.app428557.cache.store.AndroidCachePersistable;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.module.NetworkState;
import com.cyvotia.app428557.response.TextSource;
import com.cyvotia.app428557.util.Md5StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Basic implementation of a cacheable remote resource.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements CacheLoadable, TextSource {
    private int result = 17895697;
    private int attempts = 0;
    private long lastLoadTime = -1;

    protected String url;

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getText() {
        return url;
    }

    /**
     * getFile resolves the file path from this URL once and keeps it, so changing url afterwards
     * keeps the old file.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return result;
    }

    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        return Md5StringUtil.md5String(url);
    }

    @Override
    public final void fromMap(Map map) {
        // A missing result or time entry reaches the parse as null and throws
        // NumberFormatException.
        result = Integer.parseInt((String) map.get("result"));
        lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        url = (String) map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String.valueOf(result));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }

    @Override
    public final int load(Context context, ResultCallback cb) {
        // The mask keeps only bits 24 and 28 of the code, so the lower bits never change which
        // branch runs.
        int cacheStatus = checkCache(context);
        // the high flag bits hold the result scope; 16777216 is success
        if ((cacheStatus & 0x11000000) == 268435456) {
            cacheStatus = requestFromProvider(context, cb);
            if ((cacheStatus & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
            }
        } else if (cacheStatus == 256) {
            ConfigModule.getTracker().warn(url + " has expired, force load from provider...");
            // on a failed reload the expired cache status is returned
            int providerStatus = requestFromProvider(context, cb);
            if ((providerStatus & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                return providerStatus;
            }
        }
        return cacheStatus;
    }

    private int requestFromProvider(Context context, ResultCallback cb) {
        if (ComponentManager.getInstance().getConnectivityModule().getState().equals(NetworkState.CONNECTED)) {
            return fetchRemote(context, cb);
        }
        // Without a connection no fetch is tried, and this fixed code is returned.
        return 268439824;
    }

    @Override
    public final boolean load(Context context) {
        // Because this overrides the file load, the inherited isValid returns true without reading
        // any file.
        return true;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    /**
     * Runs on the queue's worker thread, and only when connected; its code is what load returns.
     */
    protected abstract int fetchRemote(Context context, ResultCallback cb);

    protected abstract int checkCache(Context context);

}

package com.cyvotia.app428557.cache.store;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;

import java.io.File;

/**
 * A {@link FileCacheStore} that keeps its file in the directory of the shared cache store.
 * <p/>
 */
public final class AppCacheStore extends FileCacheStore {


    public AppCacheStore(String fileName) {
        super(fileName);
    }

    /**
     * The store file shares this directory with the AndroidCachePersistable entry files.
     */
    @Override
    public final File getDirectory(Context context) {
        return ComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(context);
    }
}

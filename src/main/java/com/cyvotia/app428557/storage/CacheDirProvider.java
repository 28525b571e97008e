package com.cyvotia.app428557.storage;

import android.content.Context;

import java.io.File;

/**
 * Chooses where cached data lives. Implementations derive the path from the Context's package.
 */
public interface CacheDirProvider
{

    /**
     * Retrieves a location for storing cached data.
     * 
     * @param context Context object used to get data storage locations
     * @return File object that points to the cache location
     */
    File getCacheDir(Context context);
    
}

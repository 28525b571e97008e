/*
 * Resolves the cache directory once and memoizes it in the inherited cacheDir field. It prefers
 * the platform's external cache directory and defers to SdCardCacheDir whenever that directory
 * cannot be used.
 */
package com.cyvotia.app428557.storage;

import android.content.Context;

import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.StorageUtil;

import java.io.File;

/**
 * Uses Context.getExternalCacheDir() when external storage is mounted,
 * falling back to the parent implementation.
 */
public final class ExternalCacheDir extends SdCardCacheDir
{
    
    @Override
    public final File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtil.isExternalStorageMounted())
            {
                cacheDir = context.getExternalCacheDir();
                // A returned directory that does not exist yet is created, and it is kept if
                // mkdirs succeeds.
                if (cacheDir == null || cacheDir.exists() == false)
                {
                    if (cacheDir != null && cacheDir.mkdirs() == false)
                    {
                        ConfigModule.getTracker().warn("Failed to create cache path [" + cacheDir + "]");
                        // clear the field so the parent computes its own location
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                    else if (cacheDir == null)
                    {
                        // When getExternalCacheDir returns null, the parent's own lookup runs
                        // instead.
                        cacheDir = super.getCacheDir(context);
                    }
                }
            }
            else
            {
                cacheDir = super.getCacheDir(context);
            }
        }
        
        // Later calls return this same File without checking storage again.
        return cacheDir;
    }
}

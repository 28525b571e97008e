/*
 * Resolves the cache directory on the first call and memoizes it in the protected cacheDir field,
 * which ExternalCacheDir also writes. Any non-null value already in that field is returned as it
 * is.
 */
package com.cyvotia.app428557.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.StorageUtil;

import java.io.File;

/**
 * Cache directory under Android/data/&lt;package&gt;/cache on external storage,
 * falling back to the parent location when it is unavailable.
 */
public class SdCardCacheDir extends BaseCacheDir
{
    protected File cacheDir = null;
    
    public SdCardCacheDir()
    {
        super();
    }

    @Override
    public File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtil.isExternalStorageMounted())
            {
                String packageName = context.getPackageName();
                
                // For a package named a.b, this gives <external storage
                // root>/Android/data/a.b/cache/.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/cache/";
                cacheDir = new File(path);
                
                // An existing directory is used as it is. mkdirs runs only when the directory is
                // missing, and if it fails the parent's location is used instead.
                if ( !cacheDir.exists() && !cacheDir.mkdirs() )
                {
                    ConfigModule.getTracker().warn("Failed to create cache path [" + cacheDir + "]");
                    cacheDir = super.getCacheDir(context);
                }
            }
            else
            {
                cacheDir = super.getCacheDir(context);
            }
        }
        
        return cacheDir;
    }
}

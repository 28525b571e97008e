/*
 * Each call returns context.getCacheDir() unchanged; Android may clear files there when storage
 * runs low.
 */
package com.cyvotia.app428557.storage;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory; subclasses fall back to it.
 */
public class BaseCacheDir implements CacheDirProvider
{
    
    @Override
    public File getCacheDir(Context context)
    {
        return context.getCacheDir();
    }
}

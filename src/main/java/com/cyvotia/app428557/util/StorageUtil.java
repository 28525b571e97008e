package com.cyvotia.app428557.util;

import android.os.Environment;

/**
 * Checks the state of external storage.
 */
public final class StorageUtil
{
    
    /**
     * Returns true if the external storage is mounted
     */
    public static final boolean isExternalStorageMounted()
    {
        // A read-only mount does not count as mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

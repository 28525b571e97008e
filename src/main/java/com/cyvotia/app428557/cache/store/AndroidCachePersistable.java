/*
 * Backs FilePersistable's stream-based load and save with a file in the cache directory, named by
 * the subclass's getFileName. isCached writes the current state out through save, and isValid
 * reads it back through load; each turns any exception into a report and false. refresh with del
 * removes the file.
 */
package com.cyvotia.app428557.cache.store;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A {@link CacheSource} that loads and saves its values through file streams
 * on a file in the cache store's directory.
 * <p/>
 */
public abstract class AndroidCachePersistable extends FilePersistable implements CacheSource {

    private File file;

    public final File getFile(Context context) {
        // The file is resolved only on first use and then kept, so later changes to getFileName's
        // result are not seen.
        if (file == null) {
            File dir = new File(ComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return file;
    }

    @Override
    public final long getSize(Context context) {
        File f = getFile(context);
        return (f != null && f.exists()) ? f.length() : 0;
    }

    @Override
    public boolean refresh(Context context, boolean del) {
        if (del) {
            File f = getFile(context);
            if (f != null && f.exists()) {
                ConfigModule.getTracker().debug("Deleting file "
                        + f.getAbsolutePath() + " in onRemove()");
                // Returns whether the delete succeeded; with del false or no file, it returns
                // true.
                return f.delete();
            }
        }
        return true;
    }

    @Override
    public final boolean isCached(Context context) {
        try {
            return save(context);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        try {
            return load(context);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return false;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // FileOutputStream truncates any existing file, so each save replaces the whole content.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        // A missing file throws FileNotFoundException, which isValid turns into false.
        return new FileInputStream(getFile(context));
    }

    public abstract String getFileName();

}

package com.cyvotia.app428557.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Android specific implementation that uses the internal device storage to
 * store files persisted to disk.
 * <p/>
 */
public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces the file rather than appending to it.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return context.openFileInput(fileName);
    }

    public final void deleteFile(Context context) {
        // Same directory that openFileOutput writes to. A missing file is ignored.
        File f = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (f.exists()) {
            f.delete();
        }
    }

}

/*
 * Saves a whole Cache to one file and reads it back, with each MapPersistable entry on its own
 * line, gzip-compressed by default. A line holds the encoded class name, then '|', then encoded
 * key:value pairs joined by ','. load rebuilds each entry by reflection from that class name and
 * puts it under its getKey. save writes every entry through a temp copy, so a failed write leaves
 * the previous file. The directory comes from the subclass's getDirectory.
 */
package com.cyvotia.app428557.cache.store;

import android.content.Context;

import com.cyvotia.app428557.cache.Cache;
import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.EncodingUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An abstract cache store
 * <p/>
 */
abstract public class FileCacheStore {

    private boolean compressed = true;
    /**
     * The separators only work while EncodingUtil's output never contains any of these three
     * characters.
     */
    private final String entrySeparator = "|";
    private final String keySeparator = ":";
    private final String valueSeparator = ",";

    private String fileName;

    public FileCacheStore(String fileName) {
        this.fileName = fileName;
    }


    public final void load(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The cache is emptied first, so a missing or empty file leaves it empty.
        cache.clear();
        String filePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;

        File f = new File(filePath);
        if (f.exists() && f.length() > 0) {

            InputStream is = null;
            boolean possibleCorruption = false;
            try {
                is = new FileInputStream(f);
                if (compressed) {
                    is = new GZIPInputStream(is);
                }
                InputStreamReader isReader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isReader);
                String line = br.readLine();
                Map map = new HashMap();
                // Reading stops at end of file or at the first blank line, and any entries after a
                // blank line are ignored.
                while (line != null && line.trim().length() > 0) {
                    // The same map is reused for each line, so fromMap must copy values out rather
                    // than keep the map.
                    map.clear();
                    // -1 keeps trailing empty parts: an entry with no values, or a null value.
                    String[] attr = line.split("\\" + entrySeparator, -1);
                    byte[] clsArr = EncodingUtil.decodeToBytes(attr[0]);
                    String cls = new String(clsArr);
                    // The class needs an accessible no-argument constructor, or newInstance throws
                    // and the file is purged.
                    MapPersistable cs = (MapPersistable) Class.forName(cls).newInstance();

                    String[] values = attr[1].split("\\" + valueSeparator);
                    // An entry saved with no values, such as 'cls|', has an empty second part, so
                    // fromMap is skipped and the object keeps its constructor state.
                    if (attr[1].length() > 0) {
                        for (int i = 0; i < values.length; i++) {
                            String[] kv = values[i].split("\\" + keySeparator, -1);
                            byte[] decKey = EncodingUtil.decodeToBytes(kv[0]);
                            byte[] decVal = EncodingUtil.decodeToBytes(kv[1]);
                            map.put(new String(decKey), new String(decVal));
                        }
                        cs.fromMap(map);
                    }
                    // Entries are keyed by getKey after fromMap, so when two lines share a key
                    // only the last one remains.
                    cache.put(((CacheSource) cs).getKey(), (CacheSource) cs);
                    line = br.readLine();
                }
                return;
            } catch (Exception ex) {
                // Any failure deletes the file in finally before the exception propagates, so the
                // next load starts from an empty cache.
                possibleCorruption = true;
                throw ex;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (possibleCorruption) {
                    ConfigModule.getTracker().error("Possible cache file corruption, purging cache");
                    f.delete();
                }
            }
        }
    }

    /**
     * Synchronized so that two saves on this store do not interleave their use of the temp file.
     */
    public final synchronized void save(Context context, Cache cache) throws IOException {
        Set keys = cache.getKeys();
        OutputStream os = null;
        File f = null;
        File tmp = null;
        String filePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String tmpFilePath = filePath + "_tmp";
        try {
            f = new File(filePath);
            if (f.exists()) {
                tmp = new File(tmpFilePath);
                if (tmp.exists()) {
                    if (!tmp.delete()) {
                        throw new IOException("Could not delete temp file [" + tmpFilePath + "]");
                    }
                }
                // The old file is moved aside rather than overwritten, so it can be restored if
                // writing fails.
                if (!f.renameTo(tmp)) {
                    throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tmpFilePath + "]");
                }
            }

            os = new FileOutputStream(f);
            if (compressed) {
                os = new GZIPOutputStream(os);
            }
            MapPersistable val;
            StringBuilder sb = new StringBuilder();
            for (Object oKey : keys) {
                val = (MapPersistable) cache.get(oKey);
                if (val != null && val instanceof MapPersistable) {
                    Map values = val.toMap();
                    Set valueKeys = values.keySet();
                    sb.append(EncodingUtil.encodeToString(val.getClass().getName().getBytes()));
                    sb.append(entrySeparator);
                    Iterator keyIterator = valueKeys.iterator();
                    int valCount = 0;
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        if (valCount > 0) {
                            sb.append(valueSeparator);
                        }
                        String value = (String) values.get(key);
                        sb.append(EncodingUtil.encodeToString(key.getBytes()));
                        sb.append(keySeparator);
                        // A null value is written as 'key:' with nothing after the separator.
                        if (value != null) {
                            sb.append(EncodingUtil.encodeToString(value.getBytes()));
                        }
                        valCount++;
                    }
                    os.write(sb.toString().getBytes());
                    os.write(System.getProperty("line.separator").getBytes());
                }
                // Cleared for every key, including skipped ones, so no text carries into the next
                // line.
                sb.delete(0, sb.length());
            }
            os.flush();
        } catch (IOException ex) {
            // restore the previous store file from the temp copy, over the partly written one
            if (tmp != null && f != null && tmp.exists()) {
                // The partly written file is deleted first, because renameTo may not replace an
                // existing file.
                if (!f.exists() || f.delete()) {
                    tmp.renameTo(f);
                }
            }
            throw ex;
        } finally {
            if (os != null) {
                os.close();
            }
            if (tmp != null && tmp.exists()) {
                // Removes the backup after a successful write as well.
                tmp.delete();
            }
        }
    }

    public abstract File getDirectory(Context context);

}

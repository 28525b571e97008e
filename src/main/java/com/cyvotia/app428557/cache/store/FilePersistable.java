/*
 * Persists an object's toMap as lines of encoded key:value text through streams the subclass
 * opens, and restores the object by passing the decoded pairs to fromMap. save omits null values,
 * so after a round trip fromMap sees those keys as missing.
 */
package com.cyvotia.app428557.cache.store;

import android.content.Context;

import com.cyvotia.app428557.util.EncodingUtil;
import com.cyvotia.app428557.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A common load/save implementation for java.io based streams
 * <p/>
 */
public abstract class FilePersistable extends AbstractPersistable {

    public boolean load(Context context) throws IOException {
        InputStream is = null;
        boolean loaded = false;
        try {
            is = openInputStream(context);
            if (is != null) {
                // Set to true once the stream opens, even if the stream holds no lines.
                loaded = true;
                Map map = new HashMap();
                String[] lines = StreamUtil.readLines(is, "UTF-8");
                for (String line : lines) {
                    // -1 keeps an empty value after ':'
                    String[] vals = line.split(":", -1);
                    // A line without ':' has no vals[1] and throws ArrayIndexOutOfBoundsException.
                    map.put(EncodingUtil.decodeToString(vals[0]),
                            EncodingUtil.decodeToString(vals[1]));
                }
                // fromMap runs once with all pairs, after every line is decoded.
                fromMap(map);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return loaded;

    }

    /**
     * Returns only true; write failures come out as IOException instead.
     */
    public boolean save(Context context) throws IOException {
        OutputStream os = null;
        try {
            os = openOutputStream(context);
            Map map = toMap();
            for (Object oKey : map.keySet()) {
                String key = (String) oKey;
                String value = (String) map.get(key);
                if (value != null) {
                    os.write(EncodingUtil.encodeToBytes(key.getBytes()));
                    os.write(":".getBytes());
                    os.write(EncodingUtil.encodeToBytes(value.getBytes()));
                    // Each pair ends with a newline so that load can split the file back into
                    // lines.
                    os.write("\n".getBytes());
                }
            }
            os.flush();
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return true;
    }

    abstract protected OutputStream openOutputStream(Context context) throws FileNotFoundException;

    abstract protected InputStream openInputStream(Context context) throws FileNotFoundException;
}

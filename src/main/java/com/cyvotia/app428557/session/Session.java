/*
 * Holds one session's start and end times and persists them through the superclass's save and load
 * under a file name. By default that name is "session_" plus the creation time in milliseconds.
 * toMap writes both times as strings into the attribute map, and fromMap parses them back. A value
 * of -1 marks a time that was never set. markStarted sets the start time, and end stamps the end
 * time and saves at once.
 */
package com.cyvotia.app428557.session;

import android.content.Context;

import com.cyvotia.app428557.cache.store.InternalStoragePersistable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private long startTimeMs;
    private long endTimeMs;
    private final Map<String, String> attributes;
    private static final String START_TIME_KEY = "startTimeMS";
    private static final String END_TIME_KEY = "endTimeMS";
    /**
     * Must match the prefix SessionFileFilter checks, or saved sessions would not be found again
     * when persisted sessions are reloaded.
     */
    private static final String SESSION_FILE_PREFIX = "session_";

    public Session() {
        this(SESSION_FILE_PREFIX + System.currentTimeMillis());
    }

    public Session(String fileName) {
        super(fileName);
        startTimeMs = -1L;
        endTimeMs = -1L;
        attributes = new HashMap();
    }

    @Override
    public final Map toMap() {
        // Writes the current times into the same attribute map on every call, overwriting earlier
        // values, and returns that map itself.
        attributes.put(START_TIME_KEY, String.valueOf(startTimeMs));
        attributes.put(END_TIME_KEY, String.valueOf(endTimeMs));
        return attributes;
    }

    @Override
    public final void fromMap(Map map) {
        // A missing key yields -1; a non-numeric value makes Long.parseLong throw
        // NumberFormatException. Other map entries are not copied back into attributes.
        startTimeMs = map.get(START_TIME_KEY) == null ? -1L : Long.parseLong((String) map.get(START_TIME_KEY));
        endTimeMs = map.get(END_TIME_KEY) == null ? -1L : Long.parseLong((String) map.get(END_TIME_KEY));
    }

    public final long getStartTimeMs() {
        return startTimeMs;
    }

    public final void markStarted() {
        startTimeMs = System.currentTimeMillis();
    }

    /**
     * Records the end time and saves the session, so it is reloaded if it is not sent.
     */
    public final void end(Context context) throws IOException {
        endTimeMs = System.currentTimeMillis();
        save(context);
    }
}

/*
 * First-in, first-out queue of sessions waiting to be submitted. loadPersisted scans the app's
 * files directory and adds each saved session file it can load. Callers then take sessions one at
 * a time with dequeue, which returns null once the queue is empty.
 */
package com.cyvotia.app428557.session;

import android.content.Context;

import com.cyvotia.app428557.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue<Session> sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public final synchronized Session dequeue() {
        return sessions.poll();
    }

    public final synchronized void loadPersisted(Context context) {
        // listFiles returns null if the directory cannot be listed, and the check below treats
        // that as nothing to load.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            int size = files.length;
            for (int i = 0; i < size; i++) {
                File file = files[i];
                try {
                    Session session = new Session(file.getName());
                    session.load(context);
                    sessions.add(session);
                }
                catch (Exception e) {
                    // A file that fails to load is reported and skipped, so the remaining files
                    // are still loaded.
                    ErrorReporter.report(e);
                }
            }
        }
    }

    /**
     * Not synchronized and relies on the concurrent queue alone, so the answer can change before
     * the caller acts on it.
     */
    public final boolean isEmpty() {
        return sessions.isEmpty();
    }
}

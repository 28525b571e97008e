/*
 * Keeps pending load requests in a concurrent queue that one QueueThread drains, one LoadTask at a
 * time. The worker reads and writes the running, finished and currentTask fields directly, and
 * enqueue and start lock on the thread object, which is also the monitor the worker waits on.
 */
package com.cyvotia.app428557.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task queue worked off one request at a time on a daemon thread.
 * <p/>
 */
public final class LoadQueue {
    private QueueThread thread;
    LoadTask currentTask;
    boolean running = false;
    boolean finished = false;

    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    /**
     * start must have run first, since the lock is taken on thread.
     */
    public final boolean enqueue(LoadRequest request) {
        synchronized (thread) {
            boolean result = queue.add(request);
            thread.notifyAll();
            return result;
        }
    }

    public final void start() {
        if (running) {
            synchronized (thread) {
                running = false;
                queue.clear();
                cancelCurrent();
                thread.notifyAll();
            }
        }
        thread = new QueueThread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancelCurrent() {
        if (currentTask != null)
            currentTask.cancel(true);
    }
}

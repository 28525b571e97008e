/*
 * Looks up a CacheLoadable by key and either reports its stored result at once or queues it for a
 * background load on its own LoadQueue. initialize must run before loadData, because initialize
 * creates and starts the queue. Results reach the callback as onSuccess followed by onStart,
 * either synchronously here or from the LoadTask when the item is queued.
 */
package com.cyvotia.app428557.cache.load;

import android.content.Context;

import com.cyvotia.app428557.cache.Cache;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.module.ConfigModule;

/**
 * A {@link com.cyvotia.app428557.cache.Cache} whose entries are
 * {@link CacheLoadable}s loaded one at a time on a background task queue.
 * <p/>
 */
public class QueuedCache extends Cache {

    private LoadQueue queue;
    /**
     * Zero or less removes the retry limit.
     */
    private int maxAttempts = 5;

    public QueuedCache(Context context, int initialCapacity, int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        queue = new LoadQueue();
        queue.start();
    }

    /**
     * Only cancels the task in flight; cache entries and queued requests stay.
     */
    public final void clearCache() {
        if (queue != null) {
            queue.cancelCurrent();
        }
    }

    public final void loadData(Comparable key, ResultCallback callback) {
        CacheLoadable loadable = (CacheLoadable) super.get(key);
        if (loadable != null) {
            int result = loadable.getResult();

            boolean force = shouldForceLoad();

            if (!force) {
                // the high flag bits hold the result scope; 16777216 is success
                boolean success = (loadable.getResult() & 0x11000000) == 16777216;

                if (!success) {
                    if (maxAttempts > 0) {
                        // With the default of 5, attempts 0 through 5 still reload, so six loads
                        // can be queued; at 6 the stored result is reported instead.
                        if (loadable.getAttempts() > maxAttempts) {
                            ConfigModule.getTracker().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                        } else {
                            force = true;
                        }
                    } else {
                        force = true;
                    }
                } else {
                    force = true;
                }

            }

            if (force) {
                if (loadable.isLoaded()) {
                    callback.onSuccess(loadable, 16777232);
                    callback.onStart(loadable, Integer.valueOf(16777232));
                } else {
                    loadable.incrementAttempts();
                    // A worker that has left its loop is replaced before the request is queued,
                    // otherwise nothing would poll the request.
                    if (queue.isFinished()) {
                        ConfigModule.getTracker().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new LoadRequest(loadable, callback, context));
                }
            } else {
                callback.onSuccess(loadable, result);
                callback.onStart(loadable, Integer.valueOf(result));
            }
        } else {
            // An unknown key gets a fixed code with a null loadable.
            callback.onSuccess(null, 268435457);
            callback.onStart(null, Integer.valueOf(268435457));
        }
    }

    protected boolean shouldForceLoad() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}

/*
 * Carries one loadable with its callback and context from QueuedCache, through the queue, to the
 * LoadTask that loads it; the values are set by the constructor and only read afterwards.
 */
package com.cyvotia.app428557.cache.load;

import android.content.Context;

import com.cyvotia.app428557.callback2.ResultCallback;

/**
 * A single entry in a data load task queue.
 * <p/>
 */
public final class LoadRequest {

    private ResultCallback listener;
    private Context context;
    private CacheLoadable loadable;

    public LoadRequest(CacheLoadable loadable, ResultCallback callback, Context context) {
        this();
        this.listener = callback;
        this.loadable = loadable;
        this.context = context;
    }

    public final ResultCallback getListener() {
        return listener;
    }

    /**
     * Leaves all three fields null.
     */
    public LoadRequest() {
        super();
    }

    public final CacheLoadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }

}

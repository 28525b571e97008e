package com.cyvotia.app428557.cache.load;

import android.content.Context;

import com.cyvotia.app428557.cache.CacheSource;
import com.cyvotia.app428557.callback2.ResultCallback;

/**
 * Interface used to define a data load task.  To execute a load on a separate
 * thread, implement this interface and turn it over to a {@link com.cyvotia.app428557.cache.load.QueuedCache}
 * via the {@link com.cyvotia.app428557.cache.load.QueuedCache#loadData(Comparable, ResultCallback)} method.
 * <p/>
 */
public interface CacheLoadable extends CacheSource {

    /**
     * Called during the load operation.
     * Will get called on a background thread, do not call any view
     * or gui logic in a load task!
     *
     * @return a load result code
     */
    public int load(Context context, ResultCallback cb);

    /**
     * Called after {@link #load(android.content.Context, ResultCallback)} to allow the {@link com.cyvotia.app428557.cache.load.CacheLoadable}
     * instance to keep track of its state.
     */
    void setResult(int result);

    /**
     * Indicates the current state of the load
     *
     * @return the last load result code
     */
    int getResult();

    /**
     * Returns the number of load attempts made for this item.
     */
    public int getAttempts();

    /**
     * Counts one more load attempt on this cache source.
     */
    public void incrementAttempts();

    /**
     * @return if the data has been loaded.
     */
    public boolean isLoaded();

}

/*
 * Logger that forwards messages to android.util.Log under the tag ClientLog and filters each call
 * against a numeric threshold. Each method compares logLevel with its own rank: debug is 1, info
 * 2, warn 3 and error 4.
 */
package com.cyvotia.app428557.log;

import android.util.Log;

public final class AndroidLogger extends Logger
{
    /**
     * Minimum rank a message needs before it is emitted. It starts at 1, so every level passes,
     * and reset sets it back to 1.
     */
    private int logLevel = 1;

    @Override
    public final boolean isVerbose()
    {
        return (logLevel <= 1);
    }
    
    @Override
    public final void debug(String msg)
    {
        if (logLevel <= 1)
            Log.d("ClientLog", msg);
    }
    
    @Override
    public final void error(String msg)
    {
        if (logLevel <= 4)
            Log.e("ClientLog", msg);
    }
    
    @Override
    public final void errorWithCause(String msg, Throwable nested)
    {
        if (logLevel <= 4)
            Log.e("ClientLog", msg, nested);
    }
    
    @Override
    public final void info(String msg)
    {
        if (logLevel <= 2)
            Log.i("ClientLog", msg);
    }

    @Override
    public final void warn(String msg)
    {
        if (logLevel <= 3)
            Log.w("ClientLog", msg);
    }
    
    @Override
    public final void warnWithCause(String msg, Throwable nested)
    {
        if (logLevel <= 3)
            Log.w("ClientLog", msg, nested);
    }
    
    public final void reset()
    {
        logLevel = 1;
    }

}

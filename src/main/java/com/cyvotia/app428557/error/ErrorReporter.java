package com.cyvotia.app428557.error;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.log.Logger;
import com.cyvotia.app428557.module.ConfigModule;

public final class ErrorReporter
{
    /**
     * Sends the throwable to the analytics module when one is present, then logs it. If there is no
     * tracker, it prints the stack trace instead.
     */
    public static final void report(Throwable t)
    {
        if ( ComponentManager.getInstance().getAnalyticsModule() != null)
            ComponentManager.getInstance().getAnalyticsModule().reportError(t);

        Logger logger = ConfigModule.getTracker();
        if (logger != null)
        {
            logger.errorWithCause(t.getMessage(), t);
        }
        else
        {
        	t.printStackTrace();
        }
    }
    
    /**
     * Unlike report, this assumes the tracker is set.
     */
    public static final void logWarning(String message, Throwable t)
    {
        ConfigModule.getTracker().warnWithCause(message, t);
    }
    
    public static final void logWarningWithMessage(String message, Throwable t)
    {
        // A null message is concatenated as "null", e.g. "load:null".
        ConfigModule.getTracker().warn(message + ":" + t.getMessage());
    }
}

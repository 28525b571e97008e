/*
 * Abstract logging contract with debug, info, warn and error methods, variants of warn and error
 * that take a throwable, and isVerbose for the debug state.
 */
package com.cyvotia.app428557.log;

public abstract class Logger
{
    public abstract boolean isVerbose();
    
    public abstract void debug(String msg);
    
    public abstract void error(String msg);
    
    public abstract void errorWithCause(String msg, Throwable nested);
    
    public abstract void info(String msg);
    
    public abstract void warn(String msg);
    
    public abstract void warnWithCause(String msg, Throwable nested);
}

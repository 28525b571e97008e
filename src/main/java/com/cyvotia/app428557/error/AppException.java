/*
 * Checked base exception that can optionally wrap a cause.
 */
package com.cyvotia.app428557.error;

public class AppException extends Exception
{
    public AppException()
    {
        super();
    }
    
    public AppException(Throwable t)
    {
        super(t);
    }
}

/*
 * Final AppException subtype that can optionally wrap a cause.
 */
package com.cyvotia.app428557.error;

public final class FatalException extends AppException
{
    public FatalException()
    {
        super();
    }
    
    public FatalException(Throwable t)
    {
        super(t);
    }
}

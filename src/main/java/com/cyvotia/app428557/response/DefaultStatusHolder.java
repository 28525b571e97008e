/*
 * Base response that stores a mutable status code, which keeps a fixed default until setStatusCode
 * replaces it.
 */
package com.cyvotia.app428557.response;

public abstract class DefaultStatusHolder implements StatusHolder
{
    
    private int statusCode = 268435456;
    
    @Override
    public final int getStatusCode()
    {
        return statusCode;
    }
    
    @Override
    public final void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

}

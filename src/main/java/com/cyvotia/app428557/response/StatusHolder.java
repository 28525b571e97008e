package com.cyvotia.app428557.response;

/**
 * Carries the numeric status that ResponseLoader sets after download and parse.
 */
public interface StatusHolder
{
    /**
     * 
     * @return Status code used for checking for error conditions.
     */
    int getStatusCode();
    void setStatusCode(int statusCode);
}

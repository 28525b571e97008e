/*
 * Supplies text on demand; ResponseLoader reads the request URL from it.
 */
package com.cyvotia.app428557.response;

public interface TextSource
{
    String getText();
}

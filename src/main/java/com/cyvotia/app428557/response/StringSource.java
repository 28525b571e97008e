/*
 * TextSource that returns the string given at construction, for example a URL passed to
 * ResponseLoader.execute.
 */
package com.cyvotia.app428557.response;

public final class StringSource implements TextSource
{
    
    private String text;
    
    public StringSource(String text)
    {
        this.text = text;
    }
    
    @Override
    public final String getText()
    {
        return text;
    }

    
}

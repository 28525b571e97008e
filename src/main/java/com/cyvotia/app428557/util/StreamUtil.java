/*
 * Reads a character stream in a given encoding line by line, into one string or an array of lines.
 * Whatever separator the input used, each line, the last included, ends in a single \n. Neither
 * method closes the stream; the caller owns it.
 */
package com.cyvotia.app428557.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtil
{   
    public static final String readText(final InputStream stream, final String encoding) throws IOException
    {
        if (stream != null)
        {
            final StringBuilder sb = new StringBuilder();

            // An unsupported encoding name throws UnsupportedEncodingException, which is an
            // IOException.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));
            
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                // E.g. input "a\r\nb" becomes "a\nb\n".
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
        else
        {
            // A null stream gives an empty string rather than an exception.
            return "";
        }
    }
    
    public static final String[] readLines(final InputStream stream, final String encoding) 
        throws IOException
    {
        if (stream != null)
        {
            final List<String> list = new LinkedList<String>();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                // Each element keeps its \n, so joining the array gives the same text as readText.
                list.add(line + "\n");
            }
            return list.toArray(new String[list.size()]);
        }
        else
        {
            // Unlike readText, a null stream gives null, so callers must check the result.
            return null;
        }
    }

}

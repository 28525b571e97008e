/*
 * Converts between raw bytes or strings and Base64 text with the platform codec, always with
 * NO_WRAP, so no line breaks appear in the output. The decode methods undo the encode methods:
 * decodeToString(encodeToString(s.getBytes())) gives back s.
 */
package com.cyvotia.app428557.util;

import android.util.Base64;

/**
 * Base64 for the cache store files. NO_WRAP keeps each value on one line, since the files are read
 * line by line.
 */
public final class EncodingUtil
{
    
    public static final String encodeToString(final byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
    
    /**
     * Returns the Base64 characters as ASCII bytes rather than a String, for callers that write
     * bytes directly.
     */
    public static final byte[] encodeToBytes(final byte[] data)
    {
        return Base64.encode(data, Base64.NO_WRAP);
    }
    
    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public static final byte[] decodeToBytes(final String text)
    {
        return Base64.decode(text, Base64.NO_WRAP);
    }
    
    /**
     * The decoded bytes in the platform charset, the counterpart of String.getBytes().
     */
    public static final String decodeToString(final String text)
    {
        return new String(decodeToBytes(text));
    }
}

package com.cyvotia.app428557.util;

public final class StringUtil
{
    /**
     * True for null or for whitespace only.
     */
    public static final boolean isBlank(final String value)
    {
        return value == null || value.trim().length() == 0;
    }
    
    /**
     * Returns true if the string is blank or spells "null"
     */
    public static final boolean isNullLike(final String value)
    {
        // Also true for "null" in any case with surrounding spaces, e.g. " NULL ".
        return !isBlank(value) ? value.trim().equalsIgnoreCase("null") : true;
    }

}

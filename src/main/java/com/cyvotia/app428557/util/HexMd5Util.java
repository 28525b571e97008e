/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app428557.util;

import com.cyvotia.app428557.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HexMd5Util
{
    
    public static final String md5Hex(final String value)
    {
        String result = "";
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            digest.update(value.getBytes());
            final byte messageDigest[] = digest.digest();
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Masking turns the signed byte into 0..255, e.g. byte -1 becomes "ff" rather than
                // "ffffffff".
                final String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Single-digit values get a leading zero so every byte takes two characters, e.g.
                // 0x0a becomes "0a".
                if (h.length() == 1)
                {
                    hexString.append("0");
                }
                hexString.append(h);
            }
            result = hexString.toString();
        }
        catch (final NoSuchAlgorithmException ex)
        {
            ErrorReporter.report(ex);
        }
        return result;
    }
}

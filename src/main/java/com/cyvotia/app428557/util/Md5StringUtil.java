/*
 * Hex MD5 of a string using one MessageDigest created in the static initializer and reused for
 * each call; digest(byte[]) resets it after each use. If MD5 cannot be obtained, the input is
 * returned unchanged.
 */
package com.cyvotia.app428557.util;

import com.cyvotia.app428557.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5StringUtil
{
    
    /**
     * Shared by every call without synchronization, so concurrent callers use one digest's state.
     */
    private static MessageDigest digest = null;
    
    static 
    {
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (final NoSuchAlgorithmException ex)
        {
            ErrorReporter.report(ex);
        }
    }
    
    public static String md5String(String in)
    {
        String out = in;
        try
        {
            // Retries creating the digest if the static initializer failed.
            if (digest == null)
            {
                digest = MessageDigest.getInstance("MD5");
            }
            final byte[] messageDigest = digest.digest(in.getBytes());
            // Signum 1 reads the digest bytes as a non-negative number.
            final BigInteger number = new BigInteger(1, messageDigest);
            out = number.toString(16);
            // toString(16) drops leading zeros, e.g. a digest starting with byte 0x00 gives fewer
            // than 32 digits; padding restores the fixed width.
            while (out.length() < 32)
            {
                out = "0" + out;
            }
        }
        catch (final NoSuchAlgorithmException ex)
        {
            ErrorReporter.report(ex);
        }
        return out;
    }
}

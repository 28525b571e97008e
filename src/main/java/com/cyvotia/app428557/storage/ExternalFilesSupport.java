/*
 * Checks once, at class initialization, whether Context declares getExternalFilesDir(String) and
 * caches the answer for isSupported. If the Context class cannot be found, initialization fails
 * with a RuntimeException.
 */
package com.cyvotia.app428557.storage;

public final class ExternalFilesSupport
{
    private static boolean supported = false;
    static
    {
        try
        {
            Class<?> clazz = Class.forName("android.content.Context");
            clazz.getDeclaredMethod("getExternalFilesDir", String.class);
            supported = true;
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e)
        {
            // method not available; supported stays false
        }
    }
    
    public static boolean isSupported()
    {
        return supported;
    }
}

/*
 * Answers small network questions for callers: whether the device is in airplane mode, whether an
 * active connection exists and whether an HTTP status counts as success. It also builds an HTTP
 * client. The methods are static and share no state, so they may be called in any order.
 */
package com.cyvotia.app428557.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.GeneralSecurityException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Static helpers for the network: airplane mode, connectivity, HTTP status and the HTTPS client.
 */
public final class AirplaneModeUtil
{
    
    /**
     * The global setting is read with a default of 0, so a device that never stored the value
     * counts as not in airplane mode, and any non-zero value counts as on.
     */
    public static final boolean isAirplaneModeOn(final Context context)
    {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
    
    /**
     * True when there is an active network and it is connected.
     */
    public static final boolean isConnected(final Context context)
    {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false rather than a NullPointerException.
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    /**
     * True for the 2xx codes.
     */
    public static final boolean isSuccessStatusCode(final int statusCode)
    {
        // Example: 200 and 204 give true, while 199, 301 and 404 give false. The upper bound is
        // exclusive, so 300 is not a success.
        return statusCode >= 200 && statusCode < 300;
    }
    
    /**
     * A DefaultHttpClient whose https scheme checks certificates against the system's authorities
     * (SystemTrustSslSocketFactory with a null truststore). A failure to build the factory is thrown
     * unchecked.
     */
    public static final HttpClient createHttpClient()
    {
        final SystemTrustSslSocketFactory socketFactory;
        try
        {
            socketFactory = new SystemTrustSslSocketFactory(null);
        }
        catch (GeneralSecurityException e)
        {
            // The checked exception is wrapped so callers need no throws clause, and the original
            // stays as the cause.
            throw new IllegalStateException(e);
        }
        final DefaultHttpClient client = new DefaultHttpClient();
        // Registering under the name "https" replaces the client's default scheme of that name, so
        // https URLs, on port 443 when none is given, open their sockets through this factory.
        client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", socketFactory, 443));
        return client;
    }
}

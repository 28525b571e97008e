/*
 * Plugs a TLS context into Apache HttpClient's socket factory, so both kinds of socket it creates
 * come from one SSLContext built at construction. The constructor runs the superclass with the
 * given truststore, then builds a trust manager that receives this factory, then initialises the
 * context with only that trust manager. createSocket() gives an unconnected socket. The layered
 * createSocket wraps an existing connection and then runs the inherited hostname verifier on it.
 */
package com.cyvotia.app428557.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory whose sockets come from its own TLS context.
 */
public final class SystemTrustSslSocketFactory extends SSLSocketFactory
{
    /**
     * Assigned once in the constructor and read by both createSocket overrides; it is never
     * replaced afterwards.
     */
    private SSLContext sslContext = null;

    /**
     * The superclass must be built first. The trust manager then needs this instance.
     */
    public SystemTrustSslSocketFactory(final KeyStore truststore)
        throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(truststore);
        // The trust manager is given this instance, which is why it can only be made after
        // super(truststore) has returned.
        final SystemTrustManager tm = new SystemTrustManager(this);
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers means no client certificate is offered. Null randomness uses the
        // default source.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    /**
     * Layered sockets wrap an existing connection and take their trust checks from sslContext. The
     * certificate must name the host, as the base factory checks.
     */
    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
        throws IOException
    {
        final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The check runs on the wrapped socket before it is returned, so a host name mismatch
        // surfaces as an exception from this method and the caller never receives the socket.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException
    {
        // Plain sockets come from the same context, so both paths use one trust configuration.
        return sslContext.getSocketFactory().createSocket();
    }
}

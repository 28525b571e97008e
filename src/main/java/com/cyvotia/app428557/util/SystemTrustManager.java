/*
 * Delegates every certificate check to the platform's default X509 trust manager, found once at
 * construction from a TrustManagerFactory. Each check returns or throws CertificateException
 * exactly as that manager does. The constructor throws KeyStoreException when the factory offers
 * no X509 manager, so every constructed instance has a delegate.
 */
package com.cyvotia.app428557.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks certificates against the system's trusted authorities.
 */
final class SystemTrustManager implements X509TrustManager
{
    private SystemTrustSslSocketFactory socketFactory;
    private final X509TrustManager defaultTrustManager;
    
    SystemTrustManager(final SystemTrustSslSocketFactory socketFactory)
        throws NoSuchAlgorithmException, KeyStoreException
    {
        this.socketFactory = socketFactory;
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager found is used; other manager types are skipped.
        for (final TrustManager manager : factory.getTrustManagers())
        {
            if (manager instanceof X509TrustManager)
            {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null)
        {
            throw new KeyStoreException("No X509TrustManager available");
        }
        defaultTrustManager = found;
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }
    
    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return defaultTrustManager.getAcceptedIssuers();
    }
}

/*
 * Implements X509TrustManager so that its server check defers to the platform's default trust
 * manager, which is looked up again on every call. The factory is initialised with a null
 * KeyStore, which makes it load the system's default trust anchors. The first X509TrustManager the
 * factory yields performs the actual chain validation.
 */
package com.soltebex.xiawan.util;

import com.soltebex.xiawan.lib.http.HttpClientFactory;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final HttpClientFactory.TrustAllSocketFactory holder;

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // validate the server chain against the system's trusted CAs
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    TrustAllManager(HttpClientFactory.TrustAllSocketFactory holder) {
        this.holder = holder;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // Lookup and initialisation failures are rethrown as CertificateException, so callers
            // of checkServerTrusted see one failure type; if no X509 manager is offered, a
            // CertificateException is thrown as well.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}

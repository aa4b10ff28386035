/*
 * X509TrustManager that passes every client check, server check and accepted-issuer query straight
 * to the platform's default trust manager, so its decisions match that manager's.
 */
package com.soltebex.xiawan.lib.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertificates implements X509TrustManager {

  final HttpClientFactory.TrustAllSocketFactory factory;
  // checks are handed to the platform's default trust manager
  private final X509TrustManager systemTrustManager;

  TrustAllCertificates(HttpClientFactory.TrustAllSocketFactory factory)
      throws NoSuchAlgorithmException, KeyStoreException {
    this.factory = factory;
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore selects the platform's default trusted certificates.
    trustManagerFactory.init((KeyStore) null);
    // The cast assumes the first manager returned is an X509TrustManager; any other type makes
    // construction throw ClassCastException.
    this.systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] certificates, String authType)
      throws CertificateException {
    systemTrustManager.checkClientTrusted(certificates, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] certificates, String authType)
      throws CertificateException {
    // Throws CertificateException when the default manager rejects the chain, which ends the
    // handshake.
    systemTrustManager.checkServerTrusted(certificates, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return systemTrustManager.getAcceptedIssuers();
  }

}

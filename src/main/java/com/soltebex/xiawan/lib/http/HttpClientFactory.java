/*
 * Builds Apache HttpClient instances that speak plain HTTP on port 80 and TLS on port 443, with
 * 20-second connect, read and pool-wait timeouts. createClient makes a fresh client on every call,
 * while getClient builds one on first use and then keeps returning it. HTTPS sockets come from the
 * nested SSLSocketFactory subclass. That subclass runs its own TLS SSLContext on the platform's
 * default trust managers and checks host names with the browser-compatible verifier.
 */
package com.soltebex.xiawan.lib.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory
{
  /**
   * Shared client for getClient; it stays null until the first call.
   */
  private static HttpClient client;

  /**
   * Synchronized so that two threads seeing null at once cannot each build and store a client.
   */
  public static final synchronized HttpClient getClient()
    throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException, UnrecoverableKeyException
  {
    if (client == null) {
      client = createClient();
    }
    return client;
  }

  /**
   * Each call returns a new client with its own connection manager; UploadTask calls this once per
   * upload rather than using the shared one.
   */
  public static final HttpClient createClient()
  {
    SSLSocketFactory socketFactory = null;
    try
    {
      // The base SSLSocketFactory constructor needs a trust store, so an empty one is loaded from
      // a null stream; the sockets themselves come from the subclass's own context.
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      keyStore.load(null, null);
      socketFactory = new TrustAllSocketFactory(keyStore);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    HttpParams params = new BasicHttpParams();
    params.setParameter("http.connection-manager.timeout", Long.valueOf(100000000L));
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    // Entity requests first send an Expect: 100-continue header and wait for the server before
    // sending the body.
    HttpProtocolParams.setUseExpectContinue(params, true);
    // Time limit in milliseconds for obtaining a pooled connection.
    ConnManagerParams.setTimeout(params, 20000L);
    // Time limit in milliseconds for establishing the TCP connection.
    HttpConnectionParams.setConnectionTimeout(params, 20000);
    // Time limit in milliseconds for reads on an open socket.
    HttpConnectionParams.setSoTimeout(params, 20000);
    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    registry.register(new Scheme("https", socketFactory, 443));
    // The thread-safe manager lets one client serve several threads at once.
    ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);
    return new DefaultHttpClient(connManager, params);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  /**
   * Both createSocket overrides use this class's own SSLContext, while the host-name verifier set
   * in createClient comes from the base class.
   */
  public static final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException, which is why the constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
      super(truststore);
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the trust manager use the platform's default trusted certificates.
      trustManagerFactory.init((KeyStore) null);
      // Null key managers and a null random source leave both to the installed providers'
      // defaults.
      this.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    /**
     * Layers TLS over an existing socket, such as a proxy tunnel; autoClose decides whether
     * closing the TLS socket also closes the one beneath.
     */
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
      // sockets layered over an existing connection skip the base class's host name check
      getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
      // verify throws an IOException on a name mismatch, so this line is reached only after the
      // host check passes.
      return sslSocket;
    }

    /**
     * Returns an unconnected socket from the same context; the base class connects it.
     */
    public final Socket createSocket() throws IOException {
      return this.sslContext.getSocketFactory().createSocket();
    }
  }
}

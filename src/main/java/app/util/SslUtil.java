/*
 * Builds a TLS socket factory whose trust manager passes every check to the platform's default
 * X509 trust manager, and exposes that manager so a client can be given both. The nested hostname
 * verifier likewise defers to the default HttpsURLConnection verifier. A failure while building
 * the factory is printed and yields null instead of an exception.
 */
package app.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class SslUtil {
    /**
     * Replaced on each createSocketFactory call, so getTrustManager returns the manager from the
     * latest call, or null before any call has built one.
     */
    private static SystemTrustManager trustManager;

    public static SSLSocketFactory createSocketFactory() {
        try {
            // The manager is stored before the SSL context is set up, so a failure after this line
            // still leaves it set even though the returned factory is null.
            trustManager = new SystemTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SystemTrustManager getTrustManager() {
        return trustManager;
    }

    // Checks certificates against the platform's trusted roots
    public static class SystemTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;

        public SystemTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory with the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509TrustManager in the list is used. If there is none, the constructor
            // throws and createSocketFactory returns null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new GeneralSecurityException("No X509TrustManager available");
            }
            delegate = found;
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    public static class SystemHostnameVerifier implements HostnameVerifier {
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is read on each call, so a later change to it through
            // HttpsURLConnection applies here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}

/*
 * Turns one X.509 certificate stream into a matching TLS socket factory, trust manager and
 * hostname verifier. The certificate goes into an empty in-memory key store. That store feeds a
 * trust manager factory, whose managers then initialise a TLS context. The socket factory and the
 * returned trust manager both come from that one chain, so they agree on what is trusted. The
 * verifier keeps the hostname given here and checks it on each connection.
 */
package ru.belnolor.ssl

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class DeliSslPinningProvider {

    fun createPinning(providedHostname: String, certFileInputStream: InputStream): DeliSslPinning {
        // Build a socket factory that trusts only the given certificate
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val certificate = certificateFactory.generateCertificate(certFileInputStream)
        // The stream is closed here, so the caller must not read it again.
        certFileInputStream.close()

        val keyStoreType = KeyStore.getDefaultType()
        val keyStoreCa = KeyStore.getInstance(keyStoreType).apply {
            load(null, null)
            setCertificateEntry("ca", certificate)
        }

        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()

        val trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm).apply {
            init(keyStoreCa)
        }

        val context = SSLContext.getInstance("TLS").apply {
            init(null, trustManagerFactory.trustManagers, null)
        }

        return DeliSslPinning(
                sslSocketFactory = context.socketFactory,
                trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager,
                hostnameVerifier = HostnameVerifier { hostname, session -> verifyHostname(providedHostname, hostname, session) }
        )
    }

    companion object {
        private fun verifyHostname(providedHostname: String, hostname: String, session: SSLSession): Boolean {
            return hostname == providedHostname
                    .replace("https://", "")
                    .replace("http://", "") &&
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }
}

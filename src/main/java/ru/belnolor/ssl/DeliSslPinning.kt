/*
 * Holds the socket factory, trust manager and hostname verifier that together pin TLS to one
 * certificate.
 */
package ru.belnolor.ssl

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

data class DeliSslPinning(
        val sslSocketFactory: SSLSocketFactory,
        val trustManager: X509TrustManager,
        val hostnameVerifier: HostnameVerifier)

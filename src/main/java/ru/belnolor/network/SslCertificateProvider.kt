package ru.belnolor.network

import java.io.InputStream

/**
 * Each call opens a stream the caller must close; null when no certificate is pinned.
 */
interface SslCertificateProvider {

    fun openCertificateStream(): InputStream?
}

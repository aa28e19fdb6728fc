package ru.belnolor.network

import java.io.InputStream

/**
 * Each call opens a stream the caller must close.
 */
interface SslCertificateProvider {

    fun openCertificateStream(): InputStream
}

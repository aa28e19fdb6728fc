package ru.belnolor.app.providers

import java.io.InputStream
import ru.belnolor.network.SslCertificateProvider

/** Release builds pin no certificate of their own (the certificate pinner covers them). */
class SslCertificateProviderProdImpl : SslCertificateProvider {

    override fun openCertificateStream(): InputStream? = null
}

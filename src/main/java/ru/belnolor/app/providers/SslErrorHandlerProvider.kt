package ru.belnolor.app.providers

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import okhttp3.internal.tls.OkHostnameVerifier
import ru.belnolor.deli_webview.domain.DeliWebViewSslErrorHandler
import ru.belnolor.ssl.DeliSslPinningProvider
import ru.belnolor.ssl.R
import ru.belnolor.util.domain.ResourceManager

/**
 * Web pages served with one of the app's bundled certificates (raw resources named ssl_*, the
 * ones the debug screen offers), issued for the page's host, load; any other certificate error is
 * left to the default handling, which cancels the load.
 */
class SslErrorHandlerProvider(
    private val resourceManager: ResourceManager,
    private val sslPinningProvider: DeliSslPinningProvider,
) {

    fun createSslErrorHandler(): DeliWebViewSslErrorHandler = object : DeliWebViewSslErrorHandler {
        override fun handleSslError(handler: SslErrorHandler, error: SslError): Boolean {
            if (isBundledCertificate(error)) {
                handler.proceed()
                return false
            }
            return true
        }
    }

    private fun isBundledCertificate(error: SslError): Boolean {
        val certificate = error.certificate?.x509Certificate ?: return false
        if (!OkHostnameVerifier.verify(Uri.parse(error.url.orEmpty()).host.orEmpty(), certificate)) return false
        return R.raw::class.java.fields.filter { it.name.startsWith("ssl_") }.any { field ->
            runCatching {
                sslPinningProvider.createPinning(error.url.orEmpty(), resourceManager.openRawResource(field.getInt(null)))
                    .trustManager.checkServerTrusted(arrayOf(certificate), certificate.publicKey.algorithm)
            }.isSuccess
        }
    }
}

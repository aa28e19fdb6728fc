/*
 * Contract for host-supplied WebView setup: an OkHttpClient for each DeliWebViewDomain, plus an
 * optional SSL error handler.
 */
package ru.belnolor.deli_webview.domain

import okhttp3.OkHttpClient
import ru.belnolor.deli_webview.domain.entity.DeliWebViewDomain

public interface DeliWebViewConfigurator {

    public val headers: Map<DeliWebViewDomain, OkHttpClient>
    public val sslErrorHandler: DeliWebViewSslErrorHandler?
}

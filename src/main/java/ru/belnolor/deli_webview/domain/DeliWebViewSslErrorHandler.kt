/*
 * Host hook that receives a WebView SSL error with its platform handler and returns a Boolean.
 */
package ru.belnolor.deli_webview.domain

import android.net.http.SslError
import android.webkit.SslErrorHandler

public interface DeliWebViewSslErrorHandler {

    public fun handleSslError(handler: SslErrorHandler, error: SslError): Boolean
}

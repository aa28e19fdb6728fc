/*
 * Declares how a web view client is set up: its nested url strategy, listener, url interceptor and
 * current content, plus attaching it to a WebView. DefaultWebViewClient implements it.
 */
package ru.belnolor.deli_webview.ui.client

import android.webkit.WebView
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy

interface DeliWebViewClient {
    fun setNestedUrlStrategy(strategy: WebViewOverrideNestedUrlStrategy)
    fun setListener(listener: DeliWebViewClientListener?)

    fun setUrlInterceptor(urlInterceptor: ((String) -> Boolean)?)
    fun setContent(content: DeliWebViewContent?)
    fun attachToWebView(webView: WebView)
}

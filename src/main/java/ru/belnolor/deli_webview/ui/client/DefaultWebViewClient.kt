/*
 * Forwards WebView page lifecycle events and load errors to an optional listener and decides which
 * navigations the web view may load itself. shouldOverrideUrlLoading first accepts allowed schemes
 * and urls the interceptor claims, then requires content to be set, reports close requests, and
 * finally passes external or non-HTML urls to the listener. The nested url strategy is read and
 * written through open methods, so subclasses can change how it is stored or tested.
 * attachToWebView installs this instance as the web view's client.
 */
package ru.belnolor.deli_webview.ui.client

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.belnolor.deli_webview.domain.DeliWebViewConfig
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy

open class DefaultWebViewClient : WebViewClient(), DeliWebViewClient {

    override fun setNestedUrlStrategy(strategy: WebViewOverrideNestedUrlStrategy) =
        updateNestedUrlStrategy(strategy)

    override fun setListener(listener: DeliWebViewClientListener?) {
        this.listener = listener
    }

    override fun setUrlInterceptor(urlInterceptor: ((String) -> Boolean)?) {
        // A null interceptor is replaced by one that never intercepts, so shouldOverrideUrlLoading
        // can call it without a null check.
        this.urlInterceptor = urlInterceptor ?: { false }
    }

    private var listener: DeliWebViewClientListener? = null
    private var urlInterceptor: (String) -> Boolean = { false }
    private var content: DeliWebViewContent? = null
    private var nestedUrlStrategy: WebViewOverrideNestedUrlStrategy = WebViewOverrideNestedUrlStrategy.None

    override fun setContent(content: DeliWebViewContent?) {
        this.content = content
    }

    override fun attachToWebView(webView: WebView) = with(webView) {
        webViewClient = this@DefaultWebViewClient
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // A null url is reported to the listener as an empty string.
        listener?.onPageStarted(url.orEmpty())
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        listener?.onPageFinished(url)
    }

    @Suppress("MissingSuperCall")
    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Proceeds to the default handling, which cancels the load, when a configured handler
        // returns true or when no handler is configured; a false result means it was handled.
        if (DeliWebViewConfig.configurator?.sslErrorHandler?.handleSslError(handler, error) != false) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
        super.onReceivedError(view, request, error)

        // Network and HTTP errors both report the request url, or an empty string when there is no
        // request.
        listener?.onLoadError(
            request?.url?.toString().orEmpty()
        )
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        listener?.onLoadError(
            request?.url?.toString().orEmpty()
        )
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // Returning true stops the web view from loading the url; a null request lets it load
        // normally.
        val uri = request?.url ?: return false
        // allowed schemes and intercepted urls are handled here
        if (startsWithAllowedScheme(uri) || urlInterceptor.invoke(uri.toString())) return true

        // When no content is set, every url not handled above is left to the web view.
        if (content == null) return false
        // Any url containing ://close notifies the listener, but the method still returns false,
        // so the web view goes on with the load.
        if (uri.toString().contains("://close")) {
            listener?.onCloseRequested()
            return false
        }
        return handleUrl(uri)
    }

    private fun handleUrl(url: Uri): Boolean {
        try {
            // The url goes to the listener and its load is blocked when the strategy is not All,
            // or when its extension maps to a non-HTML MIME type; under All, a .pdf link goes to
            // the listener while a .html link stays in the web view.
            if (!isOverrideAll(url) || isNonHtmlResource(url)) {
                listener?.onExternalUrl(url)
                return true
            }
        } catch (e: Throwable) {
            // a failure leaves the url to the web view
        }
        return false
    }

    /**
     * Subclasses may override this to decide per url; this version checks only the stored
     * strategy.
     */
    protected open fun isOverrideAll(url: Uri) = getNestedUrlStrategy() == WebViewOverrideNestedUrlStrategy.All

    protected open fun getNestedUrlStrategy() = nestedUrlStrategy

    protected open fun updateNestedUrlStrategy(strategy: WebViewOverrideNestedUrlStrategy) {
        nestedUrlStrategy = strategy
    }

    private fun isNonHtmlResource(url: Uri): Boolean {
        val mimeType = try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString().lowercase())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } catch (e: Throwable) {
            // something bad has happened, give a chance
            null
        }

        // A url with no known extension gives a null type and counts as HTML, so it stays in the
        // web view.
        return mimeType != null && mimeType != HTML_MIME_TYPE
    }

    private fun startsWithAllowedScheme(uri: Uri) =
        uri.toString().run { getAllowedSchemes().any { startsWith(it) } }

    private companion object {
        private const val ANDROID_ASSETS_SCHEME = "android_asset://"
        private const val HTML_MIME_TYPE = "text/html"

        /**
         * The scheme list is built once, on the first check, and shared by every instance.
         */
        private val allowedSchemesLazy = lazy { createAllowedSchemes() }

        private fun getAllowedSchemes() = allowedSchemesLazy.value

        private fun createAllowedSchemes() = listOf(ANDROID_ASSETS_SCHEME)
    }
}

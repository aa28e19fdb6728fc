/*
 * Serves WebView requests for configured domains through that domain's OkHttp client, adding
 * provider headers and replaying methods and bodies reported by a
 * RequestInspectorJavaScriptInterface. Other requests, and any failed proxy attempt, are left to
 * the default client. attachToWebView installs this client and attaches the inspector, whose
 * script onPageStarted injects on pages of configured domains. shouldInterceptRequest picks the
 * client by host and asks shouldProxyRequest whether to proxy, then builds the call with
 * applyHeaders and applyMethodAndBody. The same host matching drives isOverrideAll under the
 * WhiteList strategy.
 */
package ru.belnolor.web_viewer.client

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.deli_webview.domain.entity.DeliWebViewDomain
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import ru.belnolor.deli_webview.ui.client.DefaultWebViewClient
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.web_viewer.interceptor.RequestInspectorJavaScriptInterface
import ru.belnolor.web_viewer_api.interactor.WebViewerHeadersProvider
import java.net.URI

internal class InterceptedWebViewClient(
    private val configurator: DeliWebViewConfigurator,
    private val headersProvider: WebViewerHeadersProvider
) : DefaultWebViewClient(), DeliWebViewClient {

    /**
     * Created on the first attach and reused for later views; while null, no reported requests are
     * found.
     */
    private var inspector: RequestInspectorJavaScriptInterface? = null

    private var overrideStrategy: WebViewOverrideNestedUrlStrategy = WebViewOverrideNestedUrlStrategy.WhiteList

    override fun getNestedUrlStrategy(): WebViewOverrideNestedUrlStrategy = overrideStrategy

    override fun updateNestedUrlStrategy(strategy: WebViewOverrideNestedUrlStrategy) {
        overrideStrategy = strategy
    }

    /**
     * WhiteList overrides only URLs whose host matches a configured domain, while All and None
     * ignore the URL.
     */
    override fun isOverrideAll(uri: Uri): Boolean {
        return when (getNestedUrlStrategy()) {
            WebViewOverrideNestedUrlStrategy.WhiteList -> matchesAnyDomain(uri.toString())
            WebViewOverrideNestedUrlStrategy.All -> true
            WebViewOverrideNestedUrlStrategy.None -> false
        }
    }

    override fun attachToWebView(view: WebView) {
        view.webViewClient = this
        if (inspector == null) {
            inspector = RequestInspectorJavaScriptInterface().apply { attachTo(view) }
        } else {
            inspector?.attachTo(view)
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // A null URL becomes empty, which matches no domain, so no script is injected for it.
        val safeUrl = url.orEmpty()

        injectInspector(view, safeUrl)
        super.onPageStarted(view, safeUrl, favicon)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val urlString = request.url.toString()
        val domainClients = configurator.headers

        // The first matching key in the map's iteration order wins; URLs whose extension maps to a
        // non-HTML type, such as .png, are never proxied.
        val targetDomain = domainClients.keys.firstOrNull {
            !isNonHtml(urlString) &&
                matchesDomain(url = urlString, domain = it.domain)
        }
        val httpClient = targetDomain?.let { domainClients[it] }

        // A request is proxied only when a client exists and shouldProxyRequest allows it;
        // everything else is loaded by the WebView itself.
        return if (httpClient == null || shouldProxyRequest(request).not()) {
            super.shouldInterceptRequest(view, request)
        } else {
            // Any failure while building or executing the call falls back to the WebView's own
            // loading.
            kotlin.runCatching {
                val requestBuilder = Request.Builder()
                    .url(urlString)
                    .let { applyHeaders(it, request) }
                    .let { applyMethodAndBody(it, request) }
                    .build()
                val response: Response = httpClient.newCall(requestBuilder).execute()
                val contentType = response.body?.contentType()

                runCatching {
                    // WebResourceResponse rejects an empty reason phrase and 3xx status codes.
                    // OkHttp reports an empty message for HTTP/2, hence the OK default, and a 3xx
                    // status makes this throw, closing the response and falling back. Repeated
                    // header names keep only their last value.
                    WebResourceResponse(
                        /* mimeType = */ contentType?.let { "${it.type}/${it.subtype}" } ?: "",
                        /* encoding = */ contentType?.charset()?.name() ?: "UTF-8",
                        /* statusCode = */ response.code,
                        /* reasonPhrase = */ response.message.ifBlank { "OK" },
                        /* responseHeaders = */ response.headers.associate { it },
                        /* data = */ response.body?.byteStream()
                    )
                }.onFailure { response.close() }.getOrThrow()
            }.getOrElse {
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    private fun injectInspector(view: WebView, pageUrl: String) {
        val matchesConfiguredDomain = configurator.headers.keys.any { domain ->
            !isNonHtml(pageUrl) && matchesDomain(
                url = pageUrl,
                domain = domain.domain
            )
        }

        if (matchesConfiguredDomain) {
            RequestInspectorJavaScriptInterface.injectScript(view)
        }
    }

    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url) ?: return null

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun matchesDomain(url: String, domain: String): Boolean {
        if (domain.isBlank()) return false
        val host = runCatching { URI(url).host }.getOrNull()?.lowercase() ?: return false
        val domainHost = (runCatching { URI(domain.trim()).host }.getOrNull() ?: domain)
            .trim()
            .trimStart('*', '.')
            .lowercase()
        if (domainHost.isEmpty()) return false

        return host == domainHost || host.endsWith(".$domainHost")
    }

    private fun matchesAnyDomain(url: String): Boolean =
        configurator.headers.keys.any { domain -> matchesDomain(url, domain.domain) }

    /**
     * Returns true when a non-GET request has an inspector entry for its URL, or when the
     * effective method, the inspector's or else the request's, is GET. A reported POST is
     * therefore proxied, while an unreported POST or OPTIONS is not.
     */
    private fun shouldProxyRequest(request: WebResourceRequest): Boolean {
        val replay = inspector?.findRequest(request.url.toString())

        val requestMethod = replay?.method ?: request.method

        return (replay != null && request.method != "GET") || requestMethod == "GET"
    }

    /**
     * Only a known extension with a non-HTML type counts, so URLs with no extension are treated as
     * HTML.
     */
    private fun isNonHtml(url: String): Boolean {
        val mimeType = getMimeType(url)
        return mimeType != null && mimeType != "text/html"
    }

    /**
     * WebView headers are added first, then the provider's; add keeps both values when a name
     * repeats.
     */
    private fun applyHeaders(builder: Request.Builder, request: WebResourceRequest): Request.Builder {
        val headers = Headers.Builder()
        request.requestHeaders.forEach { entry ->
            headers.add(entry.key, entry.value)
        }
        headersProvider.getHeaders().forEach { entry ->
            headers.add(entry.key, entry.value)
        }

        return builder.headers(headers.build())
    }

    /**
     * OPTIONS is kept as is; otherwise the inspector's method is used, else GET. Only other
     * methods take a body from the reported data. OkHttp rejects a POST with a null body, and that
     * error ends in the fallback in shouldInterceptRequest.
     */
    private fun applyMethodAndBody(
        builder: Request.Builder,
        webResourceRequest: WebResourceRequest
    ): Request.Builder {
        val replay = inspector?.findRequest(webResourceRequest.url.toString())
        val method = when {
            webResourceRequest.method == "OPTIONS" -> "OPTIONS"
            replay != null -> replay.method ?: "GET"
            else -> "GET"
        }
        val body = if (method == "GET" || method == "OPTIONS" || replay == null) {
            null
        } else {
            replay.body?.toRequestBody()
        }

        return builder.method(method, body)
    }

    private companion object
}

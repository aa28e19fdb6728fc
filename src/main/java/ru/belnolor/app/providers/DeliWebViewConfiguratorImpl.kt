/*
 * Supplies the WebView module with an OkHttp client for each allowed domain and with an SSL error
 * handler. Every dependency is Lazy and both results are built behind lazy delegates. Nothing is
 * resolved until headers or sslErrorHandler is first read, and later reads return the same map and
 * handler.
 */
package ru.belnolor.app.providers

import okhttp3.OkHttpClient
import ru.belnolor.app.providers.webview.DomainWhiteListProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.deli_webview.domain.DeliWebViewSslErrorHandler
import ru.belnolor.deli_webview.domain.entity.DeliWebViewDomain
import ru.belnolor.network.providers.OkHttpProvider

class DeliWebViewConfiguratorImpl(
    private val apiUrlProvider: Lazy<ApiUrlProvider>,
    private val domainWhiteListProvider: Lazy<DomainWhiteListProvider>,
    private val okHttpProvider: Lazy<OkHttpProvider>,
    private val sslErrorHandlerProvider: Lazy<SslErrorHandlerProvider>,
) : DeliWebViewConfigurator {

    /**
     * The map is built once, on the first read of headers, and the API URL, the white list and the
     * clients are fixed from then on.
     */
    private val clientsByDomain by lazy { buildApiClients() }
    private val sslHandler by lazy { buildSslHandler() }

    override val headers: Map<DeliWebViewDomain, OkHttpClient>
        get() = clientsByDomain

    override val sslErrorHandler: DeliWebViewSslErrorHandler
        get() = sslHandler

    /**
     * associate keeps the last entry when the white list repeats a domain. createClient(false) is
     * called once for each entry.
     */
    private fun buildWhiteListClients(): Map<DeliWebViewDomain, OkHttpClient> =
        domainWhiteListProvider.value.getDomainWhiteList().associate { domain ->
            DeliWebViewDomain(domain) to okHttpProvider.value.createClient(false)
        }

    /**
     * With Map plus, white-list entries replace the API entry when a listed domain equals the API
     * URL.
     */
    private fun buildApiClients(): Map<DeliWebViewDomain, OkHttpClient> =
        mapOf(DeliWebViewDomain(apiUrlProvider.value.apiUrl) to okHttpProvider.value.createClient(false)) +
                buildWhiteListClients()

    private fun buildSslHandler(): DeliWebViewSslErrorHandler =
        sslErrorHandlerProvider.value.createSslErrorHandler()
}

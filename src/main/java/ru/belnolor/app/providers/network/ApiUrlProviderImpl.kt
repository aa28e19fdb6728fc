/*
 * Exposes the API and BFF base URLs, read from ApiUrlChanger on each access. It also builds full
 * URLs from relative paths or BFF service names against the API URL.
 */
package ru.belnolor.app.providers.network

import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.core_network.provider.ApiUrlProvider

class ApiUrlProviderImpl(private val apiUrlChanger: ApiUrlChanger) : ApiUrlProvider {

    /**
     * There is no cached copy, so a URL changed in ApiUrlChanger shows up on the next read.
     */
    override val apiUrl: String get() = apiUrlChanger.apiUrl

    override val bffUrl: String get() = apiUrlChanger.bffUrl

    // Absolute URLs are returned as they are, relative paths are resolved against the API URL.
    override fun resolveUrl(url: String?): String {
        // A null url becomes an empty string, which then takes the blank branch.
        val path = url.orEmpty()
        return when {
            // This check comes before the blank check. For base "base/" and path "/cars", the else
            // branch trims one side each and gives "base/cars".
            path.contains(URL_PROTOCOL_SEPARATOR) -> path
            path.isBlank() -> ""
            else -> "${apiUrl.trimEnd('/')}/${path.trimStart('/')}"
        }
    }

    /**
     * apiUrl is appended untrimmed. A name of "orders" ends the result with "/amplifier/orders/",
     * and a blank name leaves only "/amplifier/".
     */
    override fun getBffServiceUrl(bffServiceName: String): String = buildString {
        append(apiUrl)
        append(BFF_BASE_URL_PATH)
        if (bffServiceName.isNotBlank()) {
            append(bffServiceName)
            append("/")
        }
    }

    private companion object {
        private const val URL_PROTOCOL_SEPARATOR = "://"
        private const val BFF_BASE_URL_PATH = "/amplifier/"
    }
}

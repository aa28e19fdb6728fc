/*
 * Accepts a request only when its URL starts with the API or BFF base URL and its path contains
 * /chats.
 */
package ru.belnolor.fos.data.api.interceptor

import okhttp3.Request
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

internal class ChatDomainHeaderRequestValidator(
    private val urlProvider: ApiUrlProvider
) : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        val apiRegex = urlProvider.apiUrl
        val bffRegex = urlProvider.bffUrl
        val url = request.url.toString()

        // matches() must fit the whole encoded path, so /v1/chats/5 passes but /v1/chat fails.
        return ".*/chats.*".toRegex()
            .let { regex -> (url.startsWith(bffRegex) || url.startsWith(apiRegex)) && regex.matches(request.url.encodedPath) }
    }
}

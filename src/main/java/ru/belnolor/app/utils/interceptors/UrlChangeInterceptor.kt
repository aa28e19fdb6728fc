/*
 * Redirects requests aimed at the environment's base or chat URL to the scheme and host currently
 * held by ApiUrlChanger. The base URL is tested first, so a request matching both prefixes is
 * checked only against apiUrl. A blank override leaves the request as it is. The path, query and
 * headers are carried over to the rewritten request.
 */
package ru.belnolor.app.utils.interceptors

import java.io.IOException
import java.net.URI
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.network.interceptors.AppInfoProvider

class UrlChangeInterceptor(
    private val apiUrlChanger: ApiUrlChanger,
    private val appInfoProvider: AppInfoProvider
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val requestUrl = request.url.toString()
        val apiUrl = apiUrlChanger.apiUrl
        val bffUrl = apiUrlChanger.bffUrl

        val environmentUrl = appInfoProvider.environment.baseUrl
        val environmentBffUrl = appInfoProvider.environment.chatUrl
        if (requestUrl.startsWith(environmentUrl) && apiUrl.isNotBlank()) {
            request = rewriteUrl(apiUrl, request)
        } else if (requestUrl.startsWith(environmentBffUrl) && bffUrl.isNotBlank()) {
            request = rewriteUrl(bffUrl, request)
        }
        return chain.proceed(request)
    }

    private fun rewriteUrl(apiUrl: String, originalRequest: Request): Request {
        val url = originalRequest.url
        // Only scheme and host are compared and replaced, so any port or path in the override URL
        // has no effect on the request.
        val currentBaseUrl = "${url.scheme}://${url.host}"

        // отбрасываем завершающие слэши
        var lastIndex = apiUrl.length - 1
        while (lastIndex > -1) {
            if (apiUrl[lastIndex] != '/') break
            --lastIndex
        }
        // Example: an override ending in "//" loses both slashes, and a string made only of
        // slashes trims to empty.
        val correctedApiUrl = apiUrl.substring(0, lastIndex + 1)
        if (currentBaseUrl != correctedApiUrl) {
            val uri = URI(correctedApiUrl)
            val newUrl = url.newBuilder()
                .scheme(uri.scheme)
                .host(uri.host)
                .build()

            return originalRequest.newBuilder()
                .url(newUrl)
                .headers(originalRequest.headers)
                .build()
        }

        return originalRequest
    }

}

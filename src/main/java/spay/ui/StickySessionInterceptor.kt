package spay.ui

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Создаёт интерцептор, который обрабатывает префиксы cookie для сессий с поддержкой sticky routing.
 * Сохраняет cookie и заголовок sticky-сессии из ответов.
 *
 * @param config конфигурация интерцептора с хранилищем cookie
 * @param state состояние интерцептора
 * @return интерцептор, обрабатывающий cookie для sticky sessions
 */
internal fun createStickyInterceptor(config: StickyConfig, state: StickyState): Interceptor = Interceptor {
    handleStickyResponse(config, state, it)
}

/**
 * Действие интерцептора, обрабатывающее ответ с учетом состояния sticky session.
 *
 * @param config конфигурация интерцептора с хранилищем cookie
 * @param state состояние интерцептора
 * @param chain цепочка интерцепторов
 * @return обработанный ответ
 */
private fun handleStickyResponse(config: StickyConfig, state: StickyState, chain: Interceptor.Chain): Response {
    val request = chain.request()
    // The request is rewritten by the config before it is logged and sent, so the log shows what
    // actually goes out.
    val mappedRequest = with(config) { request.mapRequest() }

    RequestLogger.logRequest(mappedRequest)

    return chain.proceed(mappedRequest).also { response ->
        RequestLogger.logResponse(response)

        with(config.sessionRepository) {
            // All Set-Cookie values are joined into one list string before matching, so a cookie
            // split over several headers is still found; with no header the text is "null" and
            // nothing matches.
            cookieRegex.findAll(response.headers.toMultimap()["set-cookie"].toString()).forEach { matchResult ->
                val cookieKey = when {
                    // Only cookies starting with these four names are kept; any other match maps
                    // to null and is ignored.
                    matchResult.value.startsWith("X-Sdk-Refresh-Data") -> CookieKey.RefreshDataKey
                    matchResult.value.startsWith("X-Sdk-Id-Key") -> CookieKey.IdKey
                    matchResult.value.startsWith("X-Geo-Sticky") -> CookieKey.GeoStickyKey
                    matchResult.value.startsWith("X-SP-D-M") -> CookieKey.SpMarker
                    else -> null
                }
                cookieKey?.let {
                    val cookieValue = matchResult.value
                    when (cookieKey) {
                        CookieKey.RefreshDataKey -> {
                            // Refresh and id cookies are stored as the whole matched text, name
                            // included, and replace any earlier value.
                            headers["X-Sdk-Refresh-Data"] = cookieValue
                        }

                        CookieKey.IdKey -> {
                            headers["X-Sdk-Id-Key"] = cookieValue
                        }

                        CookieKey.GeoStickyKey -> {
                            geoSticky = cookieValue
                        }

                        CookieKey.SpMarker -> {
                            // A blank marker never overwrites the stored one, so an empty cookie
                            // keeps the previous marker.
                            spMarker = cookieValue.takeIf { cookie -> cookie.isNotBlank() } ?: spMarker
                        }
                    }
                }
            }

            // The pod sticky header is saved only when present; a response without it leaves the
            // held value unchanged.
            val responseSticky = response.header("x-pod-sticky")
            responseSticky?.let {
                config.podStickyHolder.podSticky = it
            }
        }
    }
}

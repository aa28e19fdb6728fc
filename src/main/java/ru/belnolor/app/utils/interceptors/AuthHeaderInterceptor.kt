/*
 * Adds authorization, encoding, language, platform and timezone headers to each outgoing request
 * before passing it down the chain. The token, toggle, locale and timezone are read again on every
 * call, so a change takes effect on the next request.
 */
package ru.belnolor.app.utils.interceptors

import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.TokenProvider

class AuthHeaderInterceptor(
    private val tokenProvider: TokenProvider,
    private val platformProvider: PlatformProvider,
    private val languageProvider: LanguageProvider,
    private val featureToggleReader: FeatureToggleReader
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = tokenProvider.getToken()
        val requestBuilder = request.newBuilder()

        // An Authorization header already present on the request is kept, and none is added when
        // the provider returns a null token.
        if (request.header("Authorization") == null && token != null) {
            requestBuilder.addHeader("Authorization", "Bearer $token")
        }

        if (!featureToggleReader.read(Feature.GzipRequests)) {
            // With the gzip toggle off, an empty Accept-Encoding value is sent instead of leaving
            // the header unset.
            requestBuilder.addHeader("Accept-Encoding", "")
        }

        requestBuilder
            .addHeader("Accept-Language", languageProvider.getLocale().language)
            .addHeader("platform", platformProvider.getPlatform())
            .addHeader("timezone", TimeZone.getDefault().id)
        return chain.proceed(requestBuilder.build())
    }
}

/*
 * Supplies the network module with an OkHttp interceptor built from the app's token, platform,
 * language and feature-toggle sources. The network module sees only the AuthInterceptorProvider
 * abstraction.
 */
package ru.belnolor.app.providers.interceptor

import okhttp3.Interceptor

import ru.belnolor.app.utils.interceptors.AuthHeaderInterceptor
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.TokenProvider
import ru.belnolor.network.interceptors.AuthInterceptorProvider

class AuthInterceptorProviderImpl(
    private val languageProvider: LanguageProvider,
    private val tokenProvider: TokenProvider,
    private val platformProvider: PlatformProvider,
    private val featureToggleReader: FeatureToggleReader
) : AuthInterceptorProvider {

    /**
     * Builds a new AuthHeaderInterceptor on every call. The arguments are positional and in a
     * different order from this class's constructor parameters, so they follow
     * AuthHeaderInterceptor's own signature.
     */
    override fun getAuthInterceptor(): Interceptor =
        AuthHeaderInterceptor(
            tokenProvider,
            platformProvider,
            languageProvider,
            featureToggleReader
        )
}

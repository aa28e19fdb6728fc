/*
 * Supplies the network layer with the interceptors that add auth and chat headers to requests.
 * Each getInterceptors call builds a new two-item list: first an AuthHeaderInterceptor built from
 * the token, platform, language and feature-toggle sources, then a ChatHeadersInterceptor built
 * from the same language provider and the app environment.
 */
package ru.belnolor.app.providers

import okhttp3.Interceptor
import ru.belnolor.app.utils.interceptors.AuthHeaderInterceptor
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.fos.data.api.interceptor.ChatHeadersInterceptor
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.TokenProvider
import ru.belnolor.network.interceptors.AuthInterceptorsProvider

class AuthInterceptorProviderImpl(
    private val languageProvider: LanguageProvider,
    private val tokenProvider: TokenProvider,
    private val platformProvider: PlatformProvider,
    private val featureToggleReader: FeatureToggleReader,
    private val appEnvironment: Environment,
) : AuthInterceptorsProvider {

    override fun getInterceptors(): List<Interceptor> {
        return listOf(
            AuthHeaderInterceptor(
                tokenProvider = tokenProvider,
                platformProvider = platformProvider,
                languageProvider = languageProvider,
                featureToggleReader = featureToggleReader
            ),
            ChatHeadersInterceptor(languageProvider, appEnvironment)
        )
    }
}

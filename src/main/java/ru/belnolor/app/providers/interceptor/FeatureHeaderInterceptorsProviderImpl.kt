/*
 * Supplies the network layer with the feature-specific header interceptors. The list holds only a
 * ChatHeadersInterceptor, built from the language provider and the chat domain header validator.
 */
package ru.belnolor.app.providers.interceptor

import okhttp3.Interceptor

import ru.belnolor.fos.data.api.interceptor.ChatHeadersInterceptor
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.interceptors.FeatureHeaderInterceptorsProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

class FeatureHeaderInterceptorsProviderImpl(
    private val languageProvider: LanguageProvider,
    private val chatDomainHeaderRequestValidator: DomainHeaderRequestValidator
) : FeatureHeaderInterceptorsProvider {

    /**
     * A new mutable list is built on each call, so a caller that changes the returned list does
     * not affect later calls.
     */
    override fun getFeatureHeaderInterceptors(): List<Interceptor> {
        val result = mutableListOf<Interceptor>()
        ChatHeadersInterceptor(languageProvider, chatDomainHeaderRequestValidator).let {
            result.add(it)
        }
        return result
    }
}

/*
 * OkHttp interceptor that copies each outgoing request and adds fixed domain headers, an
 * Accept-Language taken from the current locale and a Bearer token from TokenProvider before
 * passing it down the chain.
 */
package ru.belnolor.fos.data.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.TokenProvider

internal class ChatAuthInterceptor(
    private val tokenProvider: TokenProvider,
    private val languageProvider: LanguageProvider,
) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .apply {
                setup()
            }.build()
        return chain.proceed(builder)
    }

    /**
     * header replaces any existing value with the same name, so these values win over headers set
     * earlier.
     */
    private fun Request.Builder.setup() {
        header("Domain-Name", "Delitime")
        header("Domain-Area", "MobileApp")
        header("Accept-Language", getLanguage())
        header("Authorization", "Bearer ${tokenProvider.getToken()}")
    }

    private fun getLanguage(): String {
        // The header value is the language code of the app's current locale ("ru", "en", "kk").
        return languageProvider.getLocale().language
    }
}

package ru.belnolor.fos.data.api.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

/**
 * Adds the Accept-Language header to requests accepted by the header validator.
 */
class ChatHeadersInterceptor(
    private val languageProvider: LanguageProvider,
    private val headerValidator: DomainHeaderRequestValidator
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Requests the validator rejects pass through unchanged, so other hosts never get this
        // header.
        val request = if (headerValidator.shouldAddDomainHeader(originalRequest)) {
            addLanguageHeader(originalRequest)
        } else {
            originalRequest
        }
        return chain.proceed(request)
    }

    /**
     * header() replaces any existing Accept-Language value instead of adding a second one.
     */
    private fun addLanguageHeader(originalRequest: Request): Request = originalRequest.newBuilder()
        .header("Accept-Language", getAcceptLanguage())
        .build()

    private fun getAcceptLanguage(): String {
        // The header value is the language code of the app's current locale ("ru", "en", "kk").
        return languageProvider.getLocale().language
    }

    companion object
}

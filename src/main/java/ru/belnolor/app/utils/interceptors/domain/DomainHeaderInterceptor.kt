/*
 * Adds two fixed domain headers to outgoing OkHttp requests when at least one injected validator
 * accepts the request. intercept passes the request to modifyIfValid, which asks the validators in
 * list order and stops at the first one that accepts. Only then is the request rebuilt with
 * addDomainHeaders; otherwise the original request proceeds unchanged.
 */
package ru.belnolor.app.utils.interceptors.domain

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

class DomainHeaderInterceptor(
    private val validators: List<DomainHeaderRequestValidator>
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().modifyIfValid { it.addDomainHeaders() }
            .let { chain.proceed(it) }
    }

    private fun Request.Builder.addDomainHeaders(): Request.Builder {
        // addHeader appends rather than replaces, so a request that already has either header ends
        // up with two values for it.
        return addHeader(DOMAIN_NAME_KEY, DOMAIN_NAME_VALUE)
            .addHeader(DOMAIN_AREA_KEY, DOMAIN_AREA_VALUE)
    }

    private fun Request.modifyIfValid(block: (Request.Builder) -> Request.Builder): Request {
        if (validators.isEmpty()) return this
        validators.firstOrNull { it.shouldAddDomainHeader(this) }?.let {
            val builder = this.newBuilder()
            return block(builder).build()
        }
        return this
    }

    private companion object Companion {
        const val DOMAIN_NAME_KEY = "Domain-Name"
        const val DOMAIN_NAME_VALUE = "Delitime"
        const val DOMAIN_AREA_KEY = "Domain-Area"
        const val DOMAIN_AREA_VALUE = "MobileApp"
    }
}

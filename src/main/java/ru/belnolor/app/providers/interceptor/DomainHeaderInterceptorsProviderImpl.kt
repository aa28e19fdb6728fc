/*
 * Wraps the injected domain header validators in a DomainHeaderInterceptor for the network layer.
 */
package ru.belnolor.app.providers.interceptor

import okhttp3.Interceptor

import ru.belnolor.app.utils.interceptors.domain.DomainHeaderInterceptor
import ru.belnolor.network.interceptors.domain.DomainHeaderInterceptorProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

class DomainHeaderInterceptorsProviderImpl(
    private val validators: List<DomainHeaderRequestValidator>
) : DomainHeaderInterceptorProvider {
    /**
     * Each call creates a new interceptor, and every one of them shares this provider's single
     * validator list.
     */
    override fun getDomainHeaderInterceptor(): Interceptor =
        DomainHeaderInterceptor(validators)
}

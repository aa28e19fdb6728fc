package ru.belnolor.app.providers

import okhttp3.Interceptor
import ru.belnolor.network.interceptors.UrlInterceptorProvider

/** Release builds keep the environment's API address: no URL interceptor. */
class UrlInterceptorProviderProdImpl : UrlInterceptorProvider {

    override fun getUrlInterceptor(): Interceptor? = null
}

package ru.belnolor.app.providers

import okhttp3.Interceptor
import ru.belnolor.app.utils.interceptors.UrlChangeInterceptor
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.UrlInterceptorProvider

/**
 * Debug builds send requests to the API address chosen in the debug settings (ApiUrlChanger)
 * instead of the environment's.
 */
class UrlInterceptorProviderDebugImpl(
    private val apiUrlChanger: ApiUrlChanger,
    private val appInfoProvider: AppInfoProvider,
) : UrlInterceptorProvider {

    override fun getUrlInterceptor(): Interceptor = UrlChangeInterceptor(apiUrlChanger, appInfoProvider)
}

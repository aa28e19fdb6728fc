/*
 * Production URL provider that reads both URLs from the app environment on each access. Its
 * setters ignore assigned values, so URL changes at runtime have no effect.
 */
package ru.belnolor.app.providers

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.network.interceptors.AppInfoProvider

@StabilityInferred(parameters = 0)
class ApiUrlChangerProdImpl(
    private val appInfoProvider: AppInfoProvider,
) : ApiUrlChanger {

    override var apiUrl: String
        get() = appInfoProvider.environment.baseUrl
        set(_) {}
    override var bffUrl: String
        get() = appInfoProvider.environment.chatUrl
        set(_) {}
}

/*
 * Registers the full network stack for the promo qualifier through NetworkDependencies. Its base
 * URL comes from a lambda that takes a Koin scope and asks the ApiUrlProvider for the BFF service
 * URL named promo.
 */
package ru.belnolor.promo_banner.di.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

internal object NetworkModule {

    fun createModule() = module {
        declareApiUrlDefinition()
    }

    private fun Module.declareApiUrlDefinition() {
        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.promoQualifier,
            baseUrl = { scope -> scope.getPromoApiUrl() }
        )
    }

    /**
     * Resolves ApiUrlProvider from whatever scope the lambda is given, so that provider must be
     * declared in the graph.
     */
    private fun Scope.getPromoApiUrl(): String {
        return get<ApiUrlProvider>().getBffServiceUrl("promo")
    }
}

/*
 * Registers the Koin definitions that rely on the GMS analytics provider: a shared DeliAnalytics
 * and a per-lookup AdvertisingIdProvider. Both use androidContext(), so the Android context must
 * be set on Koin before either is resolved. Both also need a ServiceResolver registered elsewhere
 * in the graph.
 */
package ru.belnolor.app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingIdProvider
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_analytics_provider_gms.DeliAnalyticsProviderGms
import ru.belnolor.deli_analytics_provider_gms.advertising.GmsAdvertisingIdProvider
import ru.belnolor.deli_service_resolver.ServiceResolver

object AnalyticsModuleFlavorSpecific {
    fun createModule(): Module = module {
        registerFlavorSpecificDefinitions()
    }

    private fun Module.registerFlavorSpecificDefinitions() {
        // Singleton, so the analytics from one provider are shared; the ServiceResolver
        // decides which backing service is used.
        single<DeliAnalytics> {
            // Only the analytics returned by getAnalytics is kept; the DeliAnalyticsProviderGms
            // object itself is not registered and cannot be looked up.
            DeliAnalyticsProviderGms(
                androidContext(),
                get<ServiceResolver>()
            ).getAnalytics()
        }

        // As a factory, this builds a new GmsAdvertisingIdProvider with the same context and
        // resolver on each lookup.
        factory<AdvertisingIdProvider> {
            GmsAdvertisingIdProvider(
                androidContext(),
                get<ServiceResolver>()
            )
        }
    }
}

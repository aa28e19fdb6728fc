package ru.belnolor.deli_analytics_provider_gms

import ru.belnolor.deli_analytics_provider.DeliAnalyticsProvider
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics

class DeliAnalyticsProviderGms : DeliAnalyticsProvider() {

    private lateinit var analyticsLazy: Lazy<DeliAnalytics>

    /**
     * returns the value held by analyticsLazy, so repeated calls share one instance
     */
    override fun createAnalytics(): DeliAnalytics {
        return analyticsLazy.value
    }
}

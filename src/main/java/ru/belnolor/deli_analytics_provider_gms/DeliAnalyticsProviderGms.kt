package ru.belnolor.deli_analytics_provider_gms

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import ru.belnolor.deli_analytics_provider.DeliAnalyticsProvider
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_analytics_provider.analytics.StubDeliAnalytics
import ru.belnolor.deli_analytics_provider_gms.analytics.FirebaseDeliAnalytics
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class DeliAnalyticsProviderGms(
    private val context: Context,
    private val serviceResolver: ServiceResolver,
) : DeliAnalyticsProvider() {

    /**
     * lazy, so the service is resolved and Firebase created only on first use, then reused
     */
    private val analyticsLazy: Lazy<DeliAnalytics> = lazy { resolveAnalytics() }

    /**
     * returns the value held by analyticsLazy, so repeated calls share one instance
     */
    override fun createAnalytics(): DeliAnalytics {
        return analyticsLazy.value
    }

    // Without Google services there is nothing to send to
    private fun resolveAnalytics(): DeliAnalytics {
        return when (serviceResolver.resolve()) {
            is Service.Google -> FirebaseDeliAnalytics(FirebaseAnalytics.getInstance(context))
            else -> StubDeliAnalytics()
        }
    }
}

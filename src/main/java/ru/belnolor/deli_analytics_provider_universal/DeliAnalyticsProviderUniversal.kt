/*
 * Picks the analytics backend from the resolved mobile services: Firebase for Google, HMS
 * analytics with its instance id for Huawei, otherwise a no-op stub. The choice is made on the
 * first createAnalytics call, and that same instance is returned afterwards.
 */
package ru.belnolor.deli_analytics_provider_universal

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.analytics.HiAnalytics
import ru.belnolor.deli_analytics_provider.DeliAnalyticsProvider
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_analytics_provider.analytics.StubDeliAnalytics
import ru.belnolor.deli_analytics_provider_gms.analytics.FirebaseDeliAnalytics
import ru.belnolor.deli_analytics_provider_universal.analytics.HmsDeliAnalytics
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class DeliAnalyticsProviderUniversal(
    private val context: Context,
    private val serviceResolver: ServiceResolver,
) : DeliAnalyticsProvider() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls resolve the services and
     * build the backend only once.
     */
    private val analyticsLazy = lazy { resolveAnalytics() }

    override fun createAnalytics(): DeliAnalytics {
        return analyticsLazy.value
    }

    private fun resolveAnalytics(): DeliAnalytics {
        // The when has no else branch, so every Service subtype needs its own branch here.
        return when (serviceResolver.resolve()) {
            is Service.Google -> FirebaseDeliAnalytics(FirebaseAnalytics.getInstance(context))
            is Service.Huawei -> HmsDeliAnalytics(
                HiAnalytics.getInstance(context),
                HmsInstanceId.getInstance(context)
            )
            is Service.Unknown -> StubDeliAnalytics()
        }
    }
}

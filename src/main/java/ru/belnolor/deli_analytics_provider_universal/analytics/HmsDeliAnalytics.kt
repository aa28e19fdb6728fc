/*
 * Adapts DeliAnalytics to Huawei analytics: events and user profile values go to
 * HiAnalyticsInstance, while the instance id comes from HmsInstanceId.
 */
package ru.belnolor.deli_analytics_provider_universal.analytics

import android.os.Bundle
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.analytics.HiAnalyticsInstance
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics

class HmsDeliAnalytics(
    private val hiAnalytics: HiAnalyticsInstance,
    private val instanceId: HmsInstanceId
) : DeliAnalytics {

    override fun logEvent(eventName: String, params: Map<String, Any>) {
        // As in the Firebase adapter, every parameter value is converted with toString and stored
        // as a string.
        hiAnalytics.onEvent(eventName, Bundle().apply {
            params.forEach {
                putString(it.key, it.value.toString())
            }
        })
    }

    override fun getInstanceId(): String {
        return instanceId.id
    }

    override fun setUserProperties(properties: Map<String, String>) {
        properties.forEach {
            hiAnalytics.setUserProfile(it.key, it.value)
        }
    }
}

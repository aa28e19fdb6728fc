/*
 * Adapts the app's HmsFirebaseAnalytics interface onto a DeliAnalytics backend, and reports its
 * name as firebase only for the Firebase implementation.
 */
package ru.belnolor.app.providers

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.HmsFirebaseAnalytics
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_analytics_provider_gms.analytics.FirebaseDeliAnalytics

internal class HmsFirebaseAnalyticsImpl(private val deliAnalytics: DeliAnalytics) : HmsFirebaseAnalytics {

    override val name: String
        get() = when (deliAnalytics) {
            is FirebaseDeliAnalytics -> "firebase"
            else -> ""
        }

    /**
     * Entries with null values are dropped and the rest are sent as strings, e.g. mapOf("age" to
     * 30, "x" to null) becomes mapOf("age" to "30").
     */
    override fun setUserProperties(properties: Map<String, Any?>) =
        deliAnalytics.setUserProperties(properties.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap())

    /**
     * Null parameters are dropped; the other values keep their own types.
     */
    override fun track(event: AnalyticEvent) =
        deliAnalytics.logEvent(event.name, event.params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
}

/*
 * No-op analytics, used when no supported mobile services are resolved; it ignores all events and
 * properties.
 */
package ru.belnolor.deli_analytics_provider.analytics

class StubDeliAnalytics : DeliAnalytics {

    override fun logEvent(eventName: String, params: Map<String, Any>) = Unit
    override fun getInstanceId(): String = ""
    override fun setUserProperties(properties: Map<String, String>) = Unit
}

/*
 * Common analytics operations that the Firebase, HMS and stub backends each implement.
 */
package ru.belnolor.deli_analytics_provider.analytics

interface DeliAnalytics {
    fun logEvent(eventName: String, params: Map<String, Any>)
    fun getInstanceId(): String
    fun setUserProperties(properties: Map<String, String>)
}

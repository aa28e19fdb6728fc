/*
 * Base for analytics providers; getAnalytics returns whatever the subclass's createAnalytics
 * builds.
 */
package ru.belnolor.deli_analytics_provider

import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics

abstract class DeliAnalyticsProvider {

    fun getAnalytics(): DeliAnalytics {
        return createAnalytics()
    }

    abstract fun createAnalytics(): DeliAnalytics
}

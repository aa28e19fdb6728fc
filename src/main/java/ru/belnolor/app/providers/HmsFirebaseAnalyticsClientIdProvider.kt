/*
 * Reads the analytics client ID from the optional DeliAnalytics; a missing instance or a null ID
 * gives an empty string.
 */
package ru.belnolor.app.providers

import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics

internal class HmsFirebaseAnalyticsClientIdProvider(
    private val deliAnalytics: DeliAnalytics?,
) : AnalyticsClientIdProvider {

    override suspend fun getClientId(): String = deliAnalytics?.getInstanceId() ?: ""
}

/*
 * Reports the two BLE toggle events, closed and open, by name through the shared
 * CommonAnalyticsSender.
 */
package ru.belnolor.offline_mode.domain

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData

class OfflineModeAnalyticSender(
    private val analyticsSender: CommonAnalyticsSender,
) {

    private fun trackEvent(eventName: String) {
        // Each call sends a list holding exactly one event, with null passed as its second field.
        analyticsSender.sendAnalyticsData(AnalyticsData(listOf(AnalyticsEventData(eventName, null))))
    }

    fun trackBleDisabled() {
        trackEvent("e_ble_enabled_close")
    }

    fun trackBleEnabled() {
        trackEvent("e_ble_enabled_open")
    }

    private companion object
}

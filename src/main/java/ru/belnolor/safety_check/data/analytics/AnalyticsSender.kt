/*
 * Turns safety check outcomes into analytics events, each built by SafetyCheckEvents and passed to
 * Analytics.track.
 */
package ru.belnolor.safety_check.data.analytics

import org.koin.core.annotation.Single
import ru.belnolor.analytics.Analytics
import ru.belnolor.safety_check.entity.SafetyCheckResult

@Single
class AnalyticsSender(
    private val analytics: Analytics,
    private val events: SafetyCheckEvents,
) {

    fun reportDisabled() {
        analytics.track(events.safetyDetectionDisabledEvent())
    }

    fun reportStatus(status: SafetyCheckResult) {
        val event = when (status) {
            is SafetyCheckResult.Safe -> events.safeModeDetectedEvent()
            is SafetyCheckResult.Unsafe -> events.unsafeModeDetectedEvent(status.rules)
        }

        analytics.track(event)
    }
}

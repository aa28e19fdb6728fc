/*
 * Sends shaker analytics by two routes: toggle, start, end and list events are built by
 * ChallengeShakerEvents and tracked through Analytics, while draw, result and prize-details data
 * forward their own analyticsData to CommonAnalyticsSender.
 */
package ru.belnolor.challenge_shaker.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerState
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData

class ChallengeShakerAnalyticsSender(
    private val analytics: Analytics,
    private val events: ChallengeShakerEvents,
    private val commonSender: CommonAnalyticsSender,
) {

    /**
     * Null and any state other than AVAILABLE or UNAVAILABLE map to an empty sh_status, so start
     * and end events are still sent.
     */
    private fun ChallengeShakerState?.toAnalyticsStatus(): String = when (this) {
        ChallengeShakerState.AVAILABLE -> "available"
        ChallengeShakerState.UNAVAILABLE -> "unavailable"
        else -> ""
    }

    fun sendToggle(toggle: Boolean) {
        // The boolean is sent as the text "on" or "off".
        analytics.track(events.toggleAlertEvent(if (toggle) "on" else "off"))
    }

    fun sendDrawResult(result: ChallengeShakerDrawData) {
        // The elvis return skips sending when analyticsData is null; sendResult and
        // sendPrizeDetails behave the same way.
        commonSender.sendAnalyticsData(result.analyticsData ?: return)
    }

    fun sendResult(data: ChallengeShakerResultData) {
        commonSender.sendAnalyticsData(data.analyticsData ?: return)
    }

    fun sendEnd(sessionId: String, shakerState: ChallengeShakerState?) {
        analytics.track(
            events.endEvent(
                shSession = sessionId,
                shStatus = shakerState.toAnalyticsStatus(),
            )
        )
    }

    /**
     * Mirrors sendEnd with the start event name; the session id passes through unchanged.
     */
    fun sendStart(sessionId: String, shakerState: ChallengeShakerState?) {
        analytics.track(
            events.startEvent(
                shSession = sessionId,
                shStatus = shakerState.toAnalyticsStatus(),
            )
        )
    }

    fun sendPrizeDetails(data: ShakerPrizeDetailsData) {
        commonSender.sendAnalyticsData(data.analyticsData ?: return)
    }

    fun sendList() {
        analytics.track(events.listEvent())
    }

}

/*
 * Builds the shaker AnalyticEvent objects with fixed event names and parameter keys; callers pass
 * in values already formatted as strings.
 */
package ru.belnolor.challenge_shaker.data.analytics

import ru.belnolor.analytics.AnalyticEvent

class ChallengeShakerEvents {

    fun toggleAlertEvent(shToggleStatus: String): AnalyticEvent {
        return AnalyticEvent("e_shaker_alert", mapOf("sh_toggle_status" to shToggleStatus))
    }

    fun endEvent(shSession: String, shStatus: String): AnalyticEvent {
        return AnalyticEvent("e_shaker_end", mapOf("sh_session" to shSession, "sh_status" to shStatus))
    }

    fun startEvent(shSession: String, shStatus: String): AnalyticEvent {
        return AnalyticEvent("e_shaker_start", mapOf("sh_session" to shSession, "sh_status" to shStatus))
    }

    /**
     * Unlike the other three events, the list event carries no parameter map.
     */
    fun listEvent(): AnalyticEvent {
        return AnalyticEvent("s_shaker_list")
    }

}

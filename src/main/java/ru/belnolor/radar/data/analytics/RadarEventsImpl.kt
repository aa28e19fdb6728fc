/*
 * Builds the radar analytics events: enabled, disabled and settings changed. Each event pairs a
 * fixed name from the companion object with a parameter map. The enabled event takes its values
 * from the active status, while the settings event takes them from the settings plus a
 * delayed-search flag.
 */
package ru.belnolor.radar.data.analytics

import java.util.concurrent.TimeUnit
import org.koin.core.annotation.Single
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.radar.domain.analytics.RadarEvents
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.util.extensions.getUnixTimeSeconds

@Single
class RadarEventsImpl : RadarEvents {

    override fun trackRadarEnabled(status: RadarStatus.Enabled): AnalyticEvent {
        return AnalyticEvent(
            name = EnabledRadar,
            params = buildActiveParams(status)
        )
    }

    override fun trackRadarDisabled(): AnalyticEvent {
        return AnalyticEvent(
            name = DisabledRadar
        )
    }

    override fun trackSettingsChanged(settings: RadarSettings): AnalyticEvent {
        // delayed_search is true for any searchStart other than Now; the added key does not clash
        // with the three settings keys.
        val parameters = buildSettingsParams(settings) +
                mapOf("delayed_search" to (settings.searchStart !is RadarSearchStart.Now))

        return AnalyticEvent(
            name = EnabledRadarSettings,
            params = parameters,
        )
    }

    private fun buildActiveParams(status: RadarStatus.Enabled): Map<String, Any> {
        // search_duration is the span in seconds, so a start at 1000 and an end at 2800 give 1800;
        // time_to_car turns minutes into seconds, so 5 gives 300.
        return mapOf(
            "autobooking" to status.autoBook,
            "search_duration" to (status.endAt.getUnixTimeSeconds() - status.startAt.getUnixTimeSeconds()),
            "time_to_car" to TimeUnit.MINUTES.toSeconds(status.walkTimeMinutes.toLong())
        )
    }

    private fun buildSettingsParams(settings: RadarSettings): Map<String, Any> {

        // Values pass through unconverted, unlike the enabled event, which derives its values from
        // timestamps and minutes.
        return mapOf(
            "autobooking" to settings.autoBooking,
            "search_duration" to settings.searchDuration,
            "time_to_car" to settings.walkTime
        )
    }

    /**
     * Event names sent to analytics.
     */
    private companion object {

        const val EnabledRadarSettings = "e_radar"

        const val EnabledRadar = "s_radar_active"

        const val DisabledRadar = "s_radar"
    }
}

/*
 * Tracks the radar-enabled analytics event at most once per instance; later calls do nothing.
 */
package ru.belnolor.radar.data.analytics

import org.koin.core.annotation.Single
import ru.belnolor.analytics.Analytics
import ru.belnolor.radar.domain.analytics.RadarEvents
import ru.belnolor.radar.domain.entity.RadarStatus

@Single
class AnalyticSender(
    private val analytics: Analytics,
    private val events: RadarEvents
) {

    /**
     * Set only after the first event is tracked, and never reset.
     */
    private var sent = false

    fun sendActiveStatus(status: RadarStatus.Enabled) {
        if (!sent) {
            analytics.track(events.trackRadarEnabled(status))
            sent = true
        }
    }
}

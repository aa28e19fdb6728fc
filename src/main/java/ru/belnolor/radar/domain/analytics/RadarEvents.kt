package ru.belnolor.radar.domain.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus

/**
 * Each method builds an event object to be sent and does not send it itself.
 */
interface RadarEvents {

    /**
     * Отправляется в момент включения радара.
     */
    fun trackRadarEnabled(status: RadarStatus.Enabled): AnalyticEvent

    /**
     * Отправляется в момент отключения радара.
     */
    fun trackRadarDisabled(): AnalyticEvent

    /**
     * Отправляется в момент внесения изменений в настройки радара.
     */
    fun trackSettingsChanged(settings: RadarSettings): AnalyticEvent
}

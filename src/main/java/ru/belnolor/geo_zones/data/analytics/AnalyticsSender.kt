package ru.belnolor.geo_zones.data.analytics

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams

/**
 * Sends the geo zones screen's events: its opening (with the zone it was opened for) and the
 * events the server attached to a clicked zone pin.
 */
internal class AnalyticsSender(
    private val analyticsSender: CommonAnalyticsSender,
) {

    fun sendOpenEvent(type: GeoZonesStartParams.Type) {
        val parameters = when (type) {
            is GeoZonesStartParams.Type.PaidZone -> mapOf<String, Any>(PARAM_ZONE_ID to type.zoneId)
            is GeoZonesStartParams.Type.PaidZones -> emptyMap()
        }
        analyticsSender.sendEvents(listOf(AnalyticsEvent(title = EVENT_OPEN, parameters = parameters)))
    }

    fun sendPinClick(pin: GeoZonePin) {
        val events = pin.analyticsEventsWithParameters.filterIsInstance<AnalyticsEvent>()
        if (events.isNotEmpty()) {
            analyticsSender.sendEvents(events)
        }
    }

    private companion object {
        const val EVENT_OPEN = "geo_zones_open"
        const val PARAM_ZONE_ID = "zone_id"
    }
}

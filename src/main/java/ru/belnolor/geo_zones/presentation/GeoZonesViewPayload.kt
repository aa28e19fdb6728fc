/*
 * Holds the screen's working data: the zone type and start flow, the current zone with its
 * polygons and markers, and the selected area id.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.map_new.domain.entity.GeoZoneData

data class GeoZonesViewPayload(
    val zoneType: GeoZoneType,
    val flow: GeoZonesStartParams.Type,
    val currentZone: GeoZone?,
    val currentPolygons: GeoZoneData?,
    val currentMarkers: List<Any>?,
    val selectedAreaId: String
)

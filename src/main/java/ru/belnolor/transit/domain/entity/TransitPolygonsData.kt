/*
 * Pairs a geo zone with its active-state properties and an optional pin color.
 */
package ru.belnolor.transit.domain.entity

import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties

data class TransitPolygonsData(
    val geoZone: GeoZone,
    val activeGeoZoneProperties: GeoZoneProperties,
    val activePinColor: String?
)

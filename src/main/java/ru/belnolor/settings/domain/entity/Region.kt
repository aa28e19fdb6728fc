/*
 * Describes a region with coordinates, a timezone offset and the GeoZone it belongs to; every
 * field is required.
 */
package ru.belnolor.settings.domain.entity

import ru.belnolor.geo_zones.domain.entity.GeoZone

data class Region(
    val id: String,
    val code: String,
    val title: String,
    val lat: Double,
    val lon: Double,
    val timezoneOffset: Long,
    val geoZone: GeoZone,
)

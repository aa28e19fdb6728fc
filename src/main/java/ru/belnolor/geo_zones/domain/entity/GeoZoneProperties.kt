/*
 * Fill color, stroke color and stroke width for a geo zone, with colors kept as strings.
 */
package ru.belnolor.geo_zones.domain.entity

data class GeoZoneProperties(
    val fillColor: String,
    val strokeColor: String,
    val strokeWidth: Float,
)

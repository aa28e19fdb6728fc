/*
 * Styling values for a pin: fill and stroke colors as strings, stroke width and radius.
 */
package ru.belnolor.geo_zones.domain.entity

data class GeoZonePinProperties(
    val fillColor: String,
    val strokeColor: String,
    val strokeWidth: Float,
    val radius: Int,
)

/*
 * Holds a zone's display title and the string URL of its icon.
 */
package ru.belnolor.geo_zones.domain.entity

data class GeoZoneDescription(
    val title: String,
    val iconUrl: String,
)

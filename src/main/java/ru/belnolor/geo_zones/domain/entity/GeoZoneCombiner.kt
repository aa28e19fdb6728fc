package ru.belnolor.geo_zones.domain.entity

/**
 * Collects the areas and pins of GeoJSON features while they are folded into a GeoZone.
 */
data class GeoZoneCombiner(
    val areas: MutableList<GeoZoneArea>,
    val pins: MutableList<GeoZonePin>,
)

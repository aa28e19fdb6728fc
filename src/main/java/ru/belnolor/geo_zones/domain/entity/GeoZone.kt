package ru.belnolor.geo_zones.domain.entity

import ru.belnolor.common.domain.entity.TitledDetails

/**
 * A loaded set of zones of one type: its polygons, its pins, the hint shown for it and the legend
 * descriptions. A zone that was never loaded has empty lists and no hint.
 */
data class GeoZone(
    val type: GeoZoneType,
    val areas: List<GeoZoneArea>,
    val pins: List<GeoZonePin>,
    val hint: TitledDetails?,
    val description: List<GeoZoneDescription>,
)

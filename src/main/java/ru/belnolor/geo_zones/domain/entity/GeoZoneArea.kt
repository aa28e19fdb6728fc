package ru.belnolor.geo_zones.domain.entity

import ru.belnolor.util.data.LatLon

/**
 * One polygon of a zone: its outer ring, the rings cut out of it and how it is drawn. Several
 * areas of a MultiPolygon feature share one id.
 */
data class GeoZoneArea(
    val id: String,
    val outlines: List<LatLon>,
    val holes: List<List<LatLon>>,
    val properties: GeoZoneProperties,
)

package ru.belnolor.address.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.geo_zones.domain.entity.GeoJson

/**
 * Zone drawn on the address map; without geoJson the screen shows its stock polygon.
 */
@Serializable
data class MapAddressPolygons(
    val geoJson: GeoJson? = null,
)

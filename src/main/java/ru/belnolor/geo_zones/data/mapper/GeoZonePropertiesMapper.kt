/*
 * Supplies fallback stroke width and opacities for GeoJSON style properties that arrive null.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.domain.entity.GeoZoneType

interface GeoZonePropertiesMapper {
    fun resolveWidth(width: Float?, type: GeoZoneType): Float
    fun resolveOpacity(opacity: Float?, type: GeoZoneType): Float
    fun resolveDefaultOpacity(opacity: Float?): Float
}

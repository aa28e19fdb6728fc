/*
 * Contract that turns optional width and opacity values into concrete floats, mostly depending on
 * zone type.
 */
package ru.belnolor.geo_zones.data.mapper.properties

import ru.belnolor.geo_zones.domain.entity.GeoZoneType

internal interface GeoZonePropertiesMapper{
    fun mapWidth(width: Float?, type: GeoZoneType): Float
    fun mapOpacity(opacity: Float?, type: GeoZoneType): Float
    fun mapDefaultOpacity(opacity: Float?): Float
}

/*
 * Contract for turning one or several domain GeoJson documents of a zone type into a single
 * GeoZone.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.domain.entity.GeoJson
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType

interface GeoJsonZoneMapper {
    fun mapZone(type: GeoZoneType, geoJson: GeoJson): GeoZone
    fun mapZones(type: GeoZoneType, geoJsonList: List<GeoJson>): GeoZone
}

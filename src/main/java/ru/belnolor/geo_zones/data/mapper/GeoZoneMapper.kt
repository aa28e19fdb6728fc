/*
 * Contract for turning GeoJSON feature DTOs into a combiner of areas and pins, with separate
 * helpers for outer rings, holes and style properties. mapCombiner may return null.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneCombiner
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.util.data.LatLon

interface GeoZoneMapper {
    fun mapCombiner(type: GeoZoneType, data: List<GeoJsonFeature?>?): GeoZoneCombiner?
    fun outerRing(feature: List<List<List<Number>>?>?): List<LatLon>
    fun holes(feature: List<List<List<Number>>?>?): List<List<LatLon>>
    fun mapProperties(type: GeoZoneType, properties: GeoJsonProperties?): GeoZoneProperties
}

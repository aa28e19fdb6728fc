package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneCombiner
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType

/**
 * Replacement for the deprecated GeoJsonFeatureMapper: folds DTO features into areas and pins, and
 * styles zones per type.
 */
interface GeoZoneMapper {
    fun mapCombiner(type: GeoZoneType, features: List<GeoJsonFeature>): GeoZoneCombiner
    /**
     * Properties may be null, so implementations must supply type defaults for colour, opacity and
     * width.
     */
    fun mapProperties(type: GeoZoneType, properties: GeoJsonProperties?): GeoZoneProperties
}

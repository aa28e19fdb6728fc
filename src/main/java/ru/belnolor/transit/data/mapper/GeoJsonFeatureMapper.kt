/*
 * Turns GeoJSON bodies and properties into geo zone domain entities by delegating to GeoZoneMapper
 * and filling in defaults.
 */
package ru.belnolor.transit.data.mapper

import ru.belnolor.geo_zones.data.dto.GeoJsonBody
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType

class GeoJsonFeatureMapper(
    private val geoZoneMapper: GeoZoneMapper,
) {

    fun mapToGeoZone(
        type: GeoZoneType,
        geoJson: GeoJsonBody?,
    ): GeoZone {
        // A null body passes null features to mapCombiner. If the combiner's result is null, areas
        // and pins fall back to empty lists, so a zone is still returned.
        val mapToGeoZone = geoZoneMapper.mapCombiner(type, geoJson?.features)

        return GeoZone(
            type = type,
            areas = mapToGeoZone?.areas.orEmpty(),
            pins = mapToGeoZone?.pins.orEmpty(),
            null,
            emptyList(),
        )
    }

    fun mapProperties(
        type: GeoZoneType,
        geoJsonProperties: GeoJsonProperties?,
    ): GeoZoneProperties {
        return geoZoneMapper.mapProperties(type, geoJsonProperties)
    }
}

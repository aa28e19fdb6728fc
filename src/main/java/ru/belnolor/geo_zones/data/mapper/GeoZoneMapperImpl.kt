/*
 * Converts parsed GeoJSON features into domain geo-zone objects: Point geometries become pins, and
 * Polygon and MultiPolygon geometries become areas with an outer ring and holes. mapCombiner walks
 * the features, handing each one to createPin, outerRing, holes and mapProperties, and gathers the
 * results into a single GeoZoneCombiner. Missing style values fall back on
 * GeoZonePropertiesMapper, which picks defaults by zone type. Coordinates arrive as [lon, lat]
 * lists and are swapped into LatLon.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonGeometry
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneCombiner
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZonePinProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.network.entity.resolveIconUrl
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orZeroFloat
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.withOpacity

class GeoZoneMapperImpl(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val propertiesMapper: GeoZonePropertiesMapper,
    private val detailsDtoMapper: DetailsDtoMapper,
) : GeoZoneMapper {

    /**
     * Fill opacity falls back by zone type, stroke opacity falls back without regard to type, and
     * width falls back by type. Null properties give empty colour strings before opacity is
     * applied.
     */
    override fun mapProperties(type: GeoZoneType, geoJsonProperties: GeoJsonProperties?): GeoZoneProperties {
        return GeoZoneProperties(
            fillColor = geoJsonProperties?.fillColor.orEmpty().withOpacity(
                propertiesMapper.resolveOpacity(geoJsonProperties?.fillOpacity, type)
            ),
            strokeColor = geoJsonProperties?.strokeColor.orEmpty().withOpacity(
                propertiesMapper.resolveDefaultOpacity(geoJsonProperties?.strokeOpacity)
            ),
            strokeWidth = propertiesMapper.resolveWidth(geoJsonProperties?.strokeWidth, type)
        )
    }

    override fun mapCombiner(
        type: GeoZoneType,
        data: List<GeoJsonFeature?>?,
    ): GeoZoneCombiner? {
        // A null or empty list gives null, not an empty combiner.
        if (data.isNullOrEmpty()) return null
        val areas = mutableListOf<GeoZoneArea>()
        val pins = mutableListOf<GeoZonePin>()
        data.forEach { feature ->
            if (feature == null) return@forEach
            val properties = feature.properties
            when (val geometry = feature.geometry) {
                is GeoJsonGeometry.Point -> {
                    // createPin returns null when coordinates or properties are missing, so such
                    // points add no pin.
                    createPin(feature, properties, geometry.coordinates)?.let { pins.add(it) }
                }
                is GeoJsonGeometry.Polygon -> {
                    areas.add(
                        GeoZoneArea(
                            id = feature.id.orEmpty(),
                            outlines = outerRing(geometry.coordinates),
                            holes = holes(geometry.coordinates),
                            properties = mapProperties(type, properties)
                        )
                    )
                }
                is GeoJsonGeometry.MultiPolygon -> {
                    // Each non-null polygon becomes a separate area with the same feature id and
                    // style, so one id can appear several times in the areas list.
                    geometry.coordinates?.forEach { polygon ->
                        if (polygon != null) {
                            areas.add(
                                GeoZoneArea(
                                    id = feature.id.orEmpty(),
                                    outlines = outerRing(polygon),
                                    holes = holes(polygon),
                                    properties = mapProperties(type, properties)
                                )
                            )
                        }
                    }
                }
                // A feature with no geometry adds nothing.
                null -> Unit
            }
        }
        // Both lists may be empty when every feature was skipped, yet a combiner is still
        // returned.
        return GeoZoneCombiner(areas, pins)
    }

    private fun createPin(
        feature: GeoJsonFeature,
        properties: GeoJsonProperties?,
        coordinates: List<Number>?,
    ): GeoZonePin? {
        // A pin needs both a position and properties; without either, the feature is dropped.
        if (coordinates == null || properties == null) return null
        return GeoZonePin(
            id = feature.id.orEmpty(),
            position = coordinates.toLatLon(),
            title = properties.title.orEmpty(),
            color = properties.color.orEmpty(),
            iconUrl = properties.iconUrl.resolveIconUrl(),
            hint = properties.hint?.let { detailsDtoMapper.mapHint(it) },
            properties = createPinProperties(properties),
            analyticsEventsWithParameters = analyticsEventsMapper.toPayloads(properties.analyticsEventsWithParameters.orEmpty())
        )
    }

    /**
     * By GeoJSON polygon layout the first ring is the outer boundary. A null or empty polygon, or
     * a null first ring, gives an empty outline.
     */
    override fun outerRing(feature: List<List<List<Number>>?>?): List<LatLon> {
        val outerRing = feature?.firstOrNull() ?: return emptyList()
        return outerRing.map { it.toLatLon() }
    }

    /**
     * Holes are the rings after the first. Null rings are dropped, and so are rings with fewer
     * than two distinct positions. For example, rings [outer, [p,p,p], [a,b,c,a]] yield only
     * [a,b,c,a] as a hole.
     */
    override fun holes(feature: List<List<List<Number>>?>?): List<List<LatLon>> {
        if (feature.isNullOrEmpty()) return emptyList()
        return feature.drop(1)
            .filterNotNull()
            .filter { it.distinct().size > 1 }
            .map { ring -> ring.map { it.toLatLon() } }
    }

    /**
     * Unlike mapProperties, this path ignores zone type: missing opacities become 1f, and width
     * and radius go through orZeroFloat and orZeroInt.
     */
    fun createPinProperties(properties: GeoJsonProperties?) = GeoZonePinProperties(
        fillColor = properties?.fillColor.orEmpty()
            .withOpacity(properties?.fillOpacity ?: 1f),
        strokeColor = properties?.strokeColor.orEmpty()
            .withOpacity(properties?.strokeOpacity ?: 1f),
        strokeWidth = properties?.strokeWidth.orZeroFloat(),
        radius = properties?.radius.orZeroInt(),
    )

    // GeoJSON positions are stored as [lon, lat]
    private fun List<Number>.toLatLon() = LatLon(
        lat = this[1].toDouble(),
        lon = this[0].toDouble(),
    )

}

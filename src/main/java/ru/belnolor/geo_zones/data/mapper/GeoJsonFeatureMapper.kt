/*
 * Converts a GeoJSON network response into a GeoZone. The response's features are folded into one
 * combiner of area polygons and point pins, and the response's hint and zone descriptions are
 * mapped alongside. Polygon and MultiPolygon geometry become GeoZoneArea entries, one per polygon,
 * using the first ring as the outline and the remaining rings as holes. Point geometry becomes a
 * pin only when it has both coordinates and properties, and other or null features are dropped.
 * toZoneInfo separately maps one zone-info response, and all coordinates arrive as [lon, lat]
 * number lists.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonGeometry
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.data.dto.GeoJsonResponse
import ru.belnolor.geo_zones.data.dto.GeoZoneInfoResponse
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneCombiner
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.withOpacity

/**
 * Marked deprecated with the message GeoZoneMapper.
 */
@Deprecated("GeoZoneMapper")
class GeoJsonFeatureMapper(
    private val analyticsMapper: AnalyticsEventsMapper,
    private val propertiesMapper: GeoZonePropertiesMapper,
    private val detailsMapper: DetailsDtoMapper,
    private val descriptionMapper: GeoZoneDescriptionDtoMapper,
    private val coordinatesMapper: CoordinatesDtoMapper
) {

    /**
     * If geoJson or its features are null, the combiner is null and areas and pins become empty
     * lists, but hint and description are still mapped.
     */
    fun toGeoZone(type: GeoZoneType, resp: GeoJsonResponse): GeoZone {
        val combiner = resp.geoJson?.features?.combineFeatures(type)
        return GeoZone(
            type = type,
            areas = combiner?.areas.orEmpty(),
            pins = combiner?.pins.orEmpty(),
            hint = resp.hint?.let(detailsMapper::mapHint),
            description = descriptionMapper.mapDescriptions(resp.zonesDescription)
        )
    }

    /**
     * A missing final becomes false and missing primary, secondary or full become empty;
     * coordinate conversion is left to coordinatesMapper.
     */
    fun toZoneInfo(info: GeoZoneInfoResponse) = GeoZoneInfo(
        hint = info.hint?.let(detailsMapper::mapHint),
        final = info.final.orFalse(),
        primary = info.primary.orEmpty(),
        secondary = info.secondary.orEmpty(),
        full = info.full.orEmpty(),
        coordinates = coordinatesMapper.toLatLon(info.coordinates)
    )

    /**
     * The fold starts from one combiner with fresh mutable lists, and every branch appends in
     * place and returns that same accumulator, so output keeps feature order. Example: [Polygon,
     * Point with null properties, MultiPolygon of 2] gives 3 areas and 0 pins.
     */
    private fun List<GeoJsonFeature?>.combineFeatures(type: GeoZoneType): GeoZoneCombiner {
        return fold(GeoZoneCombiner(mutableListOf(), mutableListOf())) { acc, reducedZone ->
            val properties = reducedZone?.properties
            // A matched geometry type implies the feature is non-null, which is why reducedZone.id
            // needs no safe call in the branches.
            when (val geometry = reducedZone?.geometry) {
                is GeoJsonGeometry.Polygon -> acc.apply {
                    // A missing id becomes an empty string, so several areas can share the id "".
                    areas += GeoZoneArea(
                        id = reducedZone.id.orEmpty(),
                        outlines = geometry.coordinates.mapOuterRing(),
                        holes = geometry.coordinates.mapHoles(),
                        properties = properties.toZoneProperties(type)
                    )
                }
                is GeoJsonGeometry.MultiPolygon -> acc.apply {
                    // Null polygons are dropped, and each remaining polygon becomes its own area
                    // with the same feature id and properties, so ids repeat.
                    areas += geometry.coordinates.orEmpty().filterNotNull().map { polygonCoords ->
                        GeoZoneArea(
                            id = reducedZone.id.orEmpty(),
                            outlines = polygonCoords.mapOuterRing(),
                            holes = polygonCoords.mapHoles(),
                            properties = properties.toZoneProperties(type)
                        )
                    }
                }
                is GeoJsonGeometry.Point -> acc.apply {
                    val position = geometry.coordinates
                    // toLatLon reads indexes 1 and 0, so a position with fewer than two numbers
                    // throws instead of being skipped.
                    if (position != null && properties != null) {
                        pins += GeoZonePin(
                            id = reducedZone.id.orEmpty(),
                            position = position.toLatLon(),
                            title = properties.title.orEmpty(),
                            color = properties.color.orEmpty(),
                            iconUrl =iconUrl(properties.iconUrl),
                            hint = properties.hint?.let(detailsMapper::mapHint),
                            analyticsEventsWithParameters = analyticsMapper.toPayloads(
                                properties.analyticsEventsWithParameters.orEmpty()
                            )
                        )
                    }
                }
                else -> acc
            }
        }
    }

    // Все кольца после внешнего — вырезы; кольца меньше чем из двух разных точек пропускаются
    private fun List<List<List<Number>>?>?.mapHoles() = orEmpty().drop(1).mapNotNull { ring ->
        ring?.takeIf { it.distinct().size > 1 }?.map { it.toLatLon() }
    }

    /**
     * Only the first ring is used, and unlike holes it is not filtered for degenerate rings; for
     * rings [A, B, C], A is the outline and B and C are the holes.
     */
    private fun List<List<List<Number>>?>?.mapOuterRing() = orEmpty().firstOrNull().orEmpty().map {
        it.toLatLon()
    }

    // GeoJSON хранит точку как [долгота, широта]
    private fun List<Number>.toLatLon() = LatLon(
        lat = this[1].toDouble(),
        lon = this[0].toDouble()
    )

    /**
     * Null properties still produce a value: empty colors, with opacity and width resolved from
     * null. Fill opacity and width depend on the zone type, but stroke opacity does not.
     */
    private fun GeoJsonProperties?.toZoneProperties(type: GeoZoneType) = GeoZoneProperties(
        fillColor = this?.fillColor.orEmpty().withOpacity(
            propertiesMapper.resolveOpacity(this?.fillOpacity, type)
        ),
        strokeColor = this?.strokeColor.orEmpty().withOpacity(
            propertiesMapper.resolveDefaultOpacity(this?.strokeOpacity)
        ),
        strokeWidth = propertiesMapper.resolveWidth(this?.strokeWidth, type)
    )
}

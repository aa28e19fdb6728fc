/*
 * Implements GeoJsonZoneMapper for domain GeoJson. Features from all given documents are flattened
 * into one list and folded into a combiner of areas and pins, which yields a single GeoZone with a
 * null hint and no descriptions. Polygon geometry gives one area, MultiPolygon gives one area per
 * polygon, Point gives a pin only when coordinates and properties are both present, and anything
 * else is skipped. Area styling goes through GeoZonePropertiesMapper with the zone type. Pin
 * styling instead uses fixed fallbacks: opacity 1.0, width 0 and radius 0.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.domain.entity.GeoJson
import ru.belnolor.geo_zones.domain.entity.GeoJsonFeature
import ru.belnolor.geo_zones.domain.entity.GeoJsonGeometry
import ru.belnolor.geo_zones.domain.entity.GeoJsonProperties
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneCombiner
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZonePinProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orZeroFloat
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.withOpacity

class GeoJsonZoneMapperImpl(
    private val propertiesMapper: GeoZonePropertiesMapper
) : GeoJsonZoneMapper {

    /**
     * Wraps the single document in a list so that both entry points share one code path.
     */
    override fun mapZone(type: GeoZoneType, geoJson: GeoJson): GeoZone {
        return mapZones(type, listOf(geoJson))
    }

    /**
     * Features are concatenated in input order, and a document with null features contributes
     * nothing; an empty input ends up as empty areas and pins.
     */
    override fun mapZones(type: GeoZoneType, geoJsonList: List<GeoJson>): GeoZone {
        val features = geoJsonList.flatMap { it.features.orEmpty() }
        val combiner = combineFeatures(type, features)
        return GeoZone(
            type = type,
            areas = combiner?.areas.orEmpty(),
            pins = combiner?.pins.orEmpty(),
            hint = null,
            description = emptyList()
        )
    }

    /**
     * Returns null only for an empty list. A list of only null or unsupported features gives a
     * non-null combiner with empty lists, and mapZones handles both cases through orEmpty.
     */
    private fun combineFeatures(
        type: GeoZoneType,
        features: List<GeoJsonFeature?>
    ): GeoZoneCombiner? {
        if (features.isEmpty()) {
            return null
        }
        return features.fold(GeoZoneCombiner(mutableListOf(), mutableListOf())) { acc, feature ->
            val properties = feature?.properties
            // Matching a geometry type implies the feature is non-null, so feature.id is read
            // without a safe call.
            when (val geometry = feature?.geometry) {
                is GeoJsonGeometry.Polygon -> {
                    acc.apply { areas.add(geometry.toArea(feature, properties, type)) }
                }

                is GeoJsonGeometry.MultiPolygon -> {
                    acc.apply {
                        areas.addAll(
                            geometry.coordinates.map {
                                GeoZoneArea(
                                    id = feature.id.toString(),
                                    outlines = it.mapOuterRing(),
                                    holes = it.mapHoles(),
                                    properties = properties.toZoneProperties(type)
                                )
                            }
                        )
                    }
                }

                is GeoJsonGeometry.Point -> acc.apply {
                    val position = geometry.coordinates
                    // A Point without coordinates or properties is silently dropped. toLatLon
                    // throws if the position holds fewer than two numbers.
                    if (position != null && properties != null) {
                        pins.add(
                            GeoZonePin(
                                id = feature.id.toString(),
                                position = position.toLatLon(),
                                title = properties.title.orEmpty(),
                                color = properties.color.orEmpty(),
                                iconUrl = "",
                                hint = null,
                                properties = properties.toPinProperties()
                            )
                        )
                    }
                }

                else -> acc
            }
        }
    }

    /**
     * Builds exactly one area from a polygon: the first ring is the outline and the rest are
     * holes.
     */
    private fun GeoJsonGeometry.Polygon.toArea(
        feature: GeoJsonFeature,
        properties: GeoJsonProperties?,
        type: GeoZoneType
    ): GeoZoneArea {
        return GeoZoneArea(
            id = feature.id.toString(),
            outlines = coordinates.mapOuterRing(),
            holes = coordinates.mapHoles(),
            properties = properties.toZoneProperties(type)
        )
    }

    // Все кольца после внешнего — вырезы; кольца меньше чем из двух разных точек пропускаются
    private fun List<List<List<Number>>?>?.mapHoles(): List<List<LatLon>> =
        orEmpty().drop(1).mapNotNull { hole ->
            hole?.takeIf { it.distinct().size > 1 }?.map { it.toLatLon() }
        }

    /**
     * A null ring list or a missing first ring yields an empty outline rather than an error.
     */
    private fun List<List<List<Number>>?>?.mapOuterRing(): List<LatLon> =
        orEmpty().firstOrNull().orEmpty().map { it.toLatLon() }

    // GeoJSON хранит точку как [долгота, широта]
    private fun List<Number>.toLatLon(): LatLon =
        LatLon(lat = this[1].toDouble(), lon = this[0].toDouble())

    /**
     * Missing opacities default to 1.0f, and missing width and radius default to zero. Example:
     * fillColor null with fillOpacity null gives "".withOpacity(1.0f).
     */
    private fun GeoJsonProperties.toPinProperties() = GeoZonePinProperties(
        fillColor = this.fillColor.orEmpty().withOpacity(this.fillOpacity ?: 1.0f),
        strokeColor = this.strokeColor.orEmpty().withOpacity(this.strokeOpacity ?: 1.0f),
        strokeWidth = this.strokeWidth.orZeroFloat(),
        radius = this.radius.orZeroInt()
    )

    /**
     * Null properties still give a value with empty colors. Fill opacity and width are resolved
     * per zone type; stroke opacity is resolved without it.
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

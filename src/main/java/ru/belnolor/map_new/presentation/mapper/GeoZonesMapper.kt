/*
 * Converts geo zone domain objects into 2GIS map drawing data: pins become marker options with
 * rendered bitmaps, and areas become polygons with parsed fill and stroke colours. toZoneData
 * picks a polygon builder by zone type, then zoneDataFor wraps the result with a PolygonId chosen
 * from that same type. Most builders copy each area's own colours and stroke width. Parking,
 * driving and delivery-long-rent builders pass resource colours into parseColor, and destination
 * zones can swap in other properties for one selected area. The mapper keeps no mutable state
 * beyond its two injected collaborators.
 */
package ru.belnolor.map_new.presentation.mapper

import ru.belnolor.common.domain.exceptions.UnknownItemException
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.options.DGisFillOptions
import ru.belnolor.deli_dgis.data.options.DGisStrokeOptions
import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.R
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.ResourceManager

class GeoZonesMapper(
    private val resourceManager: ResourceManager,
    private val geoZonePinMarkerFactory: GeoZonePinMarkerFactory,
) {

    /**
     * Builds one marker option per pin, in pin order. Each marker reuses the pin id and is
     * anchored by its bottom edge at the pin position. A pin is drawn as selected when its id
     * equals selectedMarkerId, and activeColor is passed to every pin's bitmap alike.
     */
    suspend fun toPolygonMarkers(
        geoZone: GeoZone,
        activeColor: String? = null,
        selectedMarkerId: String? = null,
    ): List<DGisMarkers.Options> {
        return geoZone.pins.map { pin ->
            val bitmap = geoZonePinMarkerFactory.createMarker(
                pin,
                activeColor,
                selectedMarkerId == pin.id,
            )
            val options = DGisMarkers.Options(
                pin.id,
                position = pin.position.toDGisCoordinates(),
                icon = DGisMarkers.Options.Icon(bitmap),
                verticalAnchor = DGisMarkers.Options.VerticalAnchor.Bottom,
            )
            options
        }
    }

    /**
     * Builds the polygons first, then attaches the zone id, so both steps depend on geoZone.type.
     */
    fun toZoneData(
        geoZone: GeoZone,
        activeGeoZoneProperties: GeoZoneProperties? = null,
        selectedGeoZoneId: String? = null,
    ): GeoZoneData {
        val type = geoZone.type
        // Only the listed types get their own builder. Any other type falls to toDefaultPolygons,
        // including FixTariff and RentStop, which have ids in zoneDataFor but no builder here.
        val polygons = when (type) {
            is GeoZoneType.Driving -> toDrivingPolygons(geoZone)
            is GeoZoneType.Parking -> toParkingPolygons(geoZone)
            is GeoZoneType.Paid -> toPaidPolygons(geoZone)
            is GeoZoneType.Destination -> toDestinationPolygons(
                geoZone,
                activeGeoZoneProperties,
                selectedGeoZoneId,
            )

            is GeoZoneType.Regions -> toRegionsPolygons(geoZone)
            is GeoZoneType.DeliveryLongRent -> toDeliveryLongRentPolygons(geoZone)
            else -> toDefaultPolygons(geoZone)
        }
        // If the type has no id branch in zoneDataFor, this call throws after the polygons were
        // already built, and no GeoZoneData is returned.
        return zoneDataFor(type, polygons)
    }

    private fun zoneDataFor(
        geoZoneType: GeoZoneType?,
        polygonData: List<DGisPolygonData>,
    ): GeoZoneData {
        // Destination zones map to PolygonId.TRANSIT, not to an id named after the type.
        val zoneId = when (geoZoneType) {
            is GeoZoneType.Driving -> PolygonId.DRIVING
            is GeoZoneType.Parking -> PolygonId.PARKING
            is GeoZoneType.Paid -> PolygonId.PAID
            is GeoZoneType.Destination -> PolygonId.TRANSIT
            is GeoZoneType.DeliveryLongRent -> PolygonId.DELIVERY_LONG_RENT
            is GeoZoneType.FixTariff -> PolygonId.FIX_TARIFF
            is GeoZoneType.RentStop -> PolygonId.RENT_STOP_MAP
            else -> {
                // A null type also lands here, so the exception is built with null.
                throw UnknownItemException(geoZoneType)
            }
        }

        return GeoZoneData(zoneId, polygonData)
    }

    /**
     * Produces one polygon per area, keeping the area id. The outline and holes are converted
     * point by point. Fill and stroke colours are parsed from the area's own properties with no
     * extra argument.
     */
    private fun toDefaultPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(color = area.properties.fillColor.parseColor()),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(),
                ),
            )
        }
    }

    /**
     * For the same zone, this gives exactly the same output as toDefaultPolygons.
     */
    private fun toRegionsPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(color = area.properties.fillColor.parseColor()),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(),
                ),
            )
        }
    }

    /**
     * For the same zone, this gives exactly the same output as toDefaultPolygons.
     */
    private fun toPaidPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(color = area.properties.fillColor.parseColor()),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(),
                ),
            )
        }
    }

    /**
     * Same as the default builder, except that each parseColor call also gets an integer colour
     * read through resourceManager: R.color.a for fill and R.color.e for stroke.
     */
    private fun toParkingPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(
                    color = area.properties.fillColor.parseColor(
                        resourceManager.getInt(R.color.a),
                    ),
                ),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(
                        resourceManager.getInt(R.color.e),
                    ),
                ),
            )
        }
    }

    /**
     * Only the stroke colour parse gets a resource colour (R.color.d). Fill is parsed as in the
     * default builder.
     */
    private fun toDrivingPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(color = area.properties.fillColor.parseColor()),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(
                        resourceManager.getInt(R.color.d),
                    ),
                ),
            )
        }
    }

    /**
     * Both colour parses get resource colours: R.color.b for fill and R.color.c for stroke.
     */
    private fun toDeliveryLongRentPolygons(geoZone: GeoZone): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(
                    color = area.properties.fillColor.parseColor(
                        resourceManager.getInt(R.color.b),
                    ),
                ),
                strokeOptions = DGisStrokeOptions(
                    width = area.properties.strokeWidth,
                    color = area.properties.strokeColor.parseColor(
                        resourceManager.getInt(R.color.c),
                    ),
                ),
            )
        }
    }

    /**
     * Example: if selectedGeoZoneId is "z2" and the areas are z1 and z2, then z2 takes its fill,
     * stroke colour and stroke width from activeGeoZoneProperties, and z1 keeps its own. If
     * activeGeoZoneProperties is null, every area uses its own properties, even z2.
     */
    private fun toDestinationPolygons(
        geoZone: GeoZone,
        activeGeoZoneProperties: GeoZoneProperties?,
        selectedGeoZoneId: String?,
    ): List<DGisPolygonData> {
        return geoZone.areas.map { area ->
            val geoZoneData: GeoZoneProperties = if (area.id == selectedGeoZoneId && activeGeoZoneProperties != null) {
                activeGeoZoneProperties
            } else {
                area.properties
            }
            DGisPolygonData(
                id = area.id,
                outline = area.outlines.toLatLons(),
                holes = area.holes.toLatLonLists(),
                fillOptions = DGisFillOptions(color = geoZoneData.fillColor.parseColor()),
                strokeOptions = DGisStrokeOptions(
                    width = geoZoneData.strokeWidth,
                    color = geoZoneData.strokeColor.parseColor(),
                ),
            )
        }
    }

    /**
     * Converts each point in order, so the outline keeps the same sequence of vertices.
     */
    private fun List<LatLon>.toLatLons(): List<DGisCoordinates> {
        return map { latLon -> latLon.toDGisCoordinates() }
    }

    /**
     * Each inner list is one hole. The number of holes and the point order inside each hole are
     * preserved, and an empty hole list stays empty.
     */
    private fun List<List<LatLon>>.toLatLonLists(): List<List<DGisCoordinates>> {
        return map { points -> points.map { latLon -> latLon.toDGisCoordinates() } }
    }
}

/*
 * Converts geo zones into polygon data for the map and hides zones below zoom thresholds. Driving
 * appears from zoom 5; parking, paid and destination appear from zoom 9.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.util.extensions.orZeroFloat

internal class CarsZonesMapper(
    private val geoZonesMapper: GeoZonesMapper,
) {

    /**
     * Holds seven polygon ids, each set to null. buildZones returns only four of them, so
     * FIX_TARIFF, DELIVERY_LONG_RENT and RENT_STOP_MAP are absent from its result.
     */
    fun emptyZoneData(): Map<PolygonId, GeoZoneData?> = mapOf(
        PolygonId.DRIVING to null,
        PolygonId.PARKING to null,
        PolygonId.PAID to null,
        PolygonId.TRANSIT to null,
        PolygonId.DELIVERY_LONG_RENT to null,
        PolygonId.FIX_TARIFF to null,
        PolygonId.RENT_STOP_MAP to null,
    )

    fun buildZones(
        camera: MapCamera?,
        zones: Map<GeoZoneType, GeoZone>,
    ): Map<PolygonId, GeoZoneData?> {
        val zoom = camera?.zoom.orZeroFloat()
        // Example: at zoom 7 only the driving zone is mapped; the other three stay null.
        val drivingZone = when {
            zoom < 5f -> null
            else -> zones[GeoZoneType.Driving]?.let(geoZonesMapper::toZoneData)
        }

        val parkingZone = when {
            zoom < 9f -> null
            else -> zones[GeoZoneType.Parking]?.let(geoZonesMapper::toZoneData)
        }

        val paidZone = when {
            zoom < 9f -> null
            else -> zones[GeoZoneType.Paid]?.let(geoZonesMapper::toZoneData)
        }

        // Destination zones are drawn under the TRANSIT polygon id.
        val destination = when {
            zoom < 9f -> null
            else -> zones[GeoZoneType.Destination]?.let(geoZonesMapper::toZoneData)
        }

        // A zone type missing from zones gives null for its id, the same as being below the
        // threshold.
        return mapOf(
            PolygonId.DRIVING to drivingZone,
            PolygonId.PARKING to parkingZone,
            PolygonId.PAID to paidZone,
            PolygonId.TRANSIT to destination,
        )
    }
}

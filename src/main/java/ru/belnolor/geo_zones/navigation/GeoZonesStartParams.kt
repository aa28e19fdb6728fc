/*
 * Serializable navigation arguments for the geo-zones screen. They say whether to show all paid
 * zones or one zone by id, plus an optional initial map bounding box.
 */
package ru.belnolor.geo_zones.navigation

import java.io.Serializable
import ru.belnolor.util.data.LatLon

data class GeoZonesStartParams(
    val type: Type,
    val initialArea: Area?,
) : Serializable {

    sealed class Type : Serializable {

        object PaidZones : Type()

        data class PaidZone(
            val zoneId: String,
        ) : Type()
    }

    data class Area(
        val northEast: LatLon,
        val southWest: LatLon,
    ) : Serializable
}

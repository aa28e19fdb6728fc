/*
 * Converts a plugin polyline into an SDK Polyline by copying each point's latitude and longitude,
 * the width in logical pixels, and the color. No z-index, dash pattern or user data is set.
 */
package ru.belnolor.deli_dgis.mapper

import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.Polyline
import ru.alneria.sdk.map.PolylineOptions
import ru.alneria.sdk.map.lpx

class DGisPolylineMapper {
    fun mapPolyline(polyline: DGisPolyline): Polyline {
        return Polyline(
            options = PolylineOptions(
                points = polyline.options.points.map { GeoPoint(it.latitude, it.longitude) },
                width = polyline.options.width.lpx,
                color = Color(polyline.options.color),
            ),
        )
    }
}

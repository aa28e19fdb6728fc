/*
 * Converts a util LatLon into DGisCoordinates, copying lat and lon without rounding.
 */
package ru.belnolor.deli_dgis.extensions

import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.util.data.LatLon

fun LatLon.toDGisCoordinates(): DGisCoordinates {
    return DGisCoordinates(
        latitude = lat,
        longitude = lon,
    )
}

/*
 * Converts an SDK GeoPoint into DGisCoordinates by unwrapping the value of its latitude and
 * longitude.
 */
package ru.belnolor.deli_dgis.extensions

import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.alneria.sdk.coordinates.GeoPoint

internal fun GeoPoint.toDGisCoordinates(): DGisCoordinates {
    return DGisCoordinates(
        latitude = latitude.value,
        longitude = longitude.value,
    )
}

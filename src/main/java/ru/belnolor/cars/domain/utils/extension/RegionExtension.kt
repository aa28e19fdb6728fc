/*
 * Picks the region whose lat/lon lies closest to the given point by distanceTo; returns null for
 * an empty list.
 */
package ru.belnolor.cars.domain.utils.extension

import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.distanceTo

fun List<Region>.findNearestRegion(
    latLon: LatLon,
): Region? {
    return minByOrNull {
        latLon.distanceTo(LatLon(it.lat, it.lon))
    }
}

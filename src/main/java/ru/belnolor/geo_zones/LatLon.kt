package ru.belnolor.geo_zones

import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.containsLocation
import ru.belnolor.util.data.circlePolygon
import ru.belnolor.util.data.intersectsPolygon

/**
 * True when findGeoZone finds any zone. A null radius counts as 0.0.
 */
fun LatLon.isInGeoZone(radius: Double? = null, geoZoneData: List<GeoZoneArea>): Boolean {
    return findGeoZone(geoZoneData, radius) != null
}

fun LatLon.findGeoZone(geoZoneData: List<GeoZoneArea>, radius: Double? = null): GeoZoneArea? {
    // A null radius gives a zero-size circle, so only the exact point is tested.
    val mapPinArea = circlePolygon(
        centre = LatLon(lat = this.lat, lon = this.lon),
        radius = radius ?: 0.0
    )
    // find returns the first matching zone in list order, or null for an empty list.
    return geoZoneData.find { map ->
        val isOutlineIntersect =
            map.outlines.intersectsPolygon(figure = mapPinArea, ignoreTouch = false)
        // A zone matches if the pin area touches its outline but none of its holes,
        // otherwise the location itself is checked against the outline and the holes
        val isOutsideHoles =
            isOutlineIntersect && map.holes.none { it.intersectsPolygon(figure = mapPinArea, ignoreTouch = false) }
        // The containment check is the fallback, using radius as accuracy, when the pin area fails
        // the outline-and-holes test.
        return@find isOutsideHoles || (containsLocation(
            outlines = map.outlines,
            lat = this.lat,
            lon = this.lon,
            accuracy = radius ?: 0.0
        ) && map.holes.none { hole ->
            containsLocation(outlines = hole, lat = this.lat, lon = this.lon, accuracy = 0.0)
        })
    }
}

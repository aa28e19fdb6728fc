/*
 * Expands a map area given by two opposite corners into four explicit corner points grouped as
 * left and right vertical sides.
 */
package ru.belnolor.map_new.domain.mappers

import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.map_new.domain.entity.MapBounds
import ru.belnolor.util.data.MapArea

class MapAreaBoundsMapper {

    fun toBounds(area: MapArea): MapBounds {
        val leftCorner = area.southWest
        val rightCorner = area.northEast
        // For south-west (55, 37) and north-east (56, 38), left becomes (55, 37)–(56, 37) and
        // right becomes (55, 38)–(56, 38).
        return MapBounds(
            left = MapBounds.Side(
                bottom = LatLon(lat = leftCorner.lat, lon = leftCorner.lon),
                upper = LatLon(lat = rightCorner.lat, lon = leftCorner.lon)
            ),
            right = MapBounds.Side(
                bottom = LatLon(lat = leftCorner.lat, lon = rightCorner.lon),
                upper = LatLon(lat = rightCorner.lat, lon = rightCorner.lon)
            )
        )
    }
}

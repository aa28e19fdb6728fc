package ru.belnolor.map_new.domain.mappers

import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.map_new.domain.entity.MapBounds
import ru.belnolor.util.data.MapArea

class MapAreaBoundsMapper {

    /**
     * Each side keeps one longitude and spans both latitudes. For example, corners (10, 20) and
     * (30, 40) give left (10,20)-(30,20) and right (10,40)-(30,40).
     */
    fun toBounds(area: MapArea): MapBounds {
        val leftCorner = area.leftCorner
        val rightCorner = area.rightCorner
        return MapBounds(
            left = MapBounds.Side(
                latLon1 = LatLon(lat = leftCorner.lat, lon = leftCorner.lon),
                latLon2 = LatLon(lat = rightCorner.lat, lon = leftCorner.lon)
            ),
            right = MapBounds.Side(
                latLon1 = LatLon(lat = leftCorner.lat, lon = rightCorner.lon),
                latLon2 = LatLon(lat = rightCorner.lat, lon = rightCorner.lon)
            )
        )
    }
}

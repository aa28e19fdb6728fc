package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.data.dto.Bounds
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.util.data.MapArea

@Deprecated("")
@StabilityInferred(parameters = 0)
internal class MapAreaBoundsDtoMapper {

    /**
     * Returns null if the area is missing.
     */
    fun toBounds(area: MapArea?): Bounds? {
        val topLeft = area?.northEast ?: return null
        val bottomRight = area.southWest

        // Each side pairs the two latitudes with one longitude: top uses the top left longitude,
        // bottom the bottom right longitude.
        val topBound = Bounds.BoundSide(
            upper = LatLonDto(topLeft.lat, topLeft.lon),
            bottom = LatLonDto(bottomRight.lat, topLeft.lon),
        )
        val bottomBound = Bounds.BoundSide(
            upper = LatLonDto(topLeft.lat, bottomRight.lon),
            bottom = LatLonDto(bottomRight.lat, bottomRight.lon),
        )

        // The sides are sent swapped: left gets the bottom right longitude side and right the top
        // left one.
        return Bounds(left = bottomBound, right = topBound)
    }
}

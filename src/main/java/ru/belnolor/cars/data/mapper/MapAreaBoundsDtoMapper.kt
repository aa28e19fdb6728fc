package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.data.dto.Bounds
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.util.data.MapArea

@Deprecated("")
@StabilityInferred(parameters = 0)
internal class MapAreaBoundsDtoMapper {

    /**
     * Returns null if the area or either corner is missing.
     */
    fun toBounds(area: MapArea?): Bounds? {
        val topLeft = area?.topLeft ?: return null
        val bottomRight = area.bottomRight ?: return null

        // Each side pairs the two latitudes with one longitude: top uses the top left longitude,
        // bottom the bottom right longitude.
        val topBound = Bounds.BoundSide(
            left = LatLonDto(topLeft.lat, topLeft.lon),
            right = LatLonDto(bottomRight.lat, topLeft.lon),
        )
        val bottomBound = Bounds.BoundSide(
            left = LatLonDto(topLeft.lat, bottomRight.lon),
            right = LatLonDto(bottomRight.lat, bottomRight.lon),
        )

        // The sides are sent swapped: top gets the bottom right longitude side and bottom the top
        // left one.
        return Bounds(top = bottomBound, bottom = topBound)
    }
}

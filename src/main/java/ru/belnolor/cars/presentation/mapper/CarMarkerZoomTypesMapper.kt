/*
 * Turns a camera zoom into car marker layers, either through the shared ZoomLevel buckets or
 * through a fixed 15 threshold.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.map_new.presentation.mapper.ZoomLevel
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper

class CarMarkerZoomTypesMapper(
    private val zoomLevelMapper: ZoomLevelMapper,
) {

    fun getTypesForZoomLevel(zoom: Float): List<CarDataType> {
        return when (zoomLevelMapper.toZoomLevel(zoom)) {
            ZoomLevel.CarsDot -> listOf(CarDataType.DOT)
            ZoomLevel.CarsInfo -> listOf(
                CarDataType.MODEL,
                CarDataType.CAR,
                CarDataType.LOCK,
            )
            // An unrecognised zoom level shows no car layers at all.
            ZoomLevel.Unknown -> emptyList()
        }
    }

    fun getTypesForRawZoom(zoom: Float): List<CarDataType> {
        return when {
            // The threshold is inclusive: zoom 15.0 gives DOT, while 15.1 gives CAR and LOCK.
            // MODEL is never returned on this path.
            zoom <= 15f -> listOf(CarDataType.DOT)
            else -> listOf(
                CarDataType.CAR,
                CarDataType.LOCK,
            )
        }
    }
}

/*
 * Turns a zoom value into a fixed name string based on the level that ZoomLevelMapper returns.
 * Each of the three levels gets its own constant.
 */
package ru.belnolor.car.data.mapper.info

import ru.belnolor.map_new.presentation.mapper.ZoomLevel
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper

class CarInfoZoomMapper(
    private val zoomLevelMapper: ZoomLevelMapper
) {

    fun mapZoomToName(zoom: Float?): String {
        return when (zoomLevelMapper.toZoomLevel(zoom)) {
            ZoomLevel.CarsInfo -> "CARS_INFO"
            ZoomLevel.CarsDot -> "CARS_DOT"
            ZoomLevel.Unknown -> "UNKNOWN"
        }
    }

    companion object
}

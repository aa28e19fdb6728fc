/*
 * Buckets a nullable zoom: null or at most 10 gives Unknown, above 10 up to 15 gives CarsDot, and
 * above 15 gives CarsInfo. For example, 15 gives CarsDot and NaN gives Unknown.
 */
package ru.belnolor.map_new.presentation.mapper

class ZoomLevelMapper {

    fun toZoomLevel(zoom: Float?): ZoomLevel {
        return when {
            zoom == null -> ZoomLevel.Unknown
            zoom > 10 && zoom <= 15 -> ZoomLevel.CarsDot
            zoom > 15 -> ZoomLevel.CarsInfo
            else -> ZoomLevel.Unknown
        }
    }
}

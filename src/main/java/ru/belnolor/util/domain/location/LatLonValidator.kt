package ru.belnolor.util.domain.location

import ru.belnolor.util.data.LatLon

/**
 * Утилита для валидации координат.
 */
object LatLonValidator {
    /**
     * Closed ranges, so exactly ±90 and ±180 pass; NaN fails both checks.
     */
    private val latitudeRange = -90.0..90.0
    private val longitudeRange = -180.0..180.0

    /**
     * Проверяет, находятся ли координаты в допустимом диапазоне.
     */
    fun isValidCoordinates(lat: Double, lon: Double): Boolean =
        lat in latitudeRange && lon in longitudeRange
    
    /**
     * Проверяет LatLon на корректность координат.
     */
    fun isValid(location: LatLon): Boolean = isValidCoordinates(location.lat, location.lon)
}

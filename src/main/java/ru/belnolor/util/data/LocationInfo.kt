package ru.belnolor.util.data

/**
 * Value holder; equality compares position, accuracy and timestamp together.
 */
data class LocationInfo(
        /**
         * LatLon каретки
         */
        val latLon: LatLon,
        /**
         * Точность получения данных GPS
         */
        val accuracy: Int,
        /**
         * Отметка времени получения данных
         */
        val timestamp: Long
)

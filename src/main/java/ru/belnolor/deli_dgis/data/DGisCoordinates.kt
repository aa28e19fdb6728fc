package ru.belnolor.deli_dgis.data

/**
 * A point on the map in degrees, as the app's map layer passes it around.
 */
data class DGisCoordinates(
    val latitude: Double,
    val longitude: Double,
)

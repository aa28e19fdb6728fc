package ru.belnolor.common.domain.entity

import ru.belnolor.util.data.LatLon

/**
 * A point on the map with its address; rotation is the heading where the object faces.
 */
data class Location(
    val latLon: LatLon,
    val address: String,
    val rotation: Float,
)

/*
 * Immutable map camera snapshot: center, zoom, rotation, two corner-pair bounds and vertical
 * screen padding.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.util.data.LatLon

data class CarsMapCamera(
    val position: LatLon,
    val zoom: Float,
    val visibleArea: Area,
    val mapArea: Area,
    val topPadding: Int,
    val bottomPadding: Int,
    val rotation: Double,
) {

    /**
     * Recomputed on each read; 40 top plus 120 bottom gives 160.
     */
    val totalPadding: Int
        get() = topPadding + bottomPadding

    data class Area(
        val southWest: LatLon,
        val northEast: LatLon,
    )
}

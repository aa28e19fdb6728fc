/*
 * Implements the distance contract by passing the four coordinates, in order, straight to
 * distanceBetween.
 */
package ru.belnolor.util.domain

import ru.belnolor.util.data.distanceBetween

class DistanceManagerImpl : DistanceManager {
    override fun calculateDistance(
        startLat: Double,
        startLon: Double,
        endLat: Double,
        endLon: Double
    ): Float = distanceBetween(startLat, startLon, endLat, endLon)
}

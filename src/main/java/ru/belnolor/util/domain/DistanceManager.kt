/*
 * Contract turning two latitude/longitude pairs into a Float distance.
 */
package ru.belnolor.util.domain

interface DistanceManager {
    fun calculateDistance(startLat: Double, startLon: Double, endLat: Double, endLon: Double): Float
}

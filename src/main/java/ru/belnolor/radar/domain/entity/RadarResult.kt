/*
 * Sealed search outcome; only Founded carries data, a car id, while the others are singletons.
 */
package ru.belnolor.radar.domain.entity

sealed class RadarResult {

    data class Founded(val carId: String) : RadarResult()

    object Booked : RadarResult()

    object NotFounded : RadarResult()

    object Cancelled : RadarResult()
}

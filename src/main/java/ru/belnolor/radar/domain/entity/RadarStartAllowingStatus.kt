/*
 * Sealed verdict on starting the radar: Allowed or one of three blocking states.
 */
package ru.belnolor.radar.domain.entity

sealed class RadarStartAllowingStatus {

    object Allowed : RadarStartAllowingStatus()

    /**
     * Only this state carries data, the hold amount as a String.
     */
    data class NeedForHoldMoney(
        val holdValue: String
    ) : RadarStartAllowingStatus()

    object NeedForValidZone : RadarStartAllowingStatus()

    object NeedForNotifications : RadarStartAllowingStatus()
}

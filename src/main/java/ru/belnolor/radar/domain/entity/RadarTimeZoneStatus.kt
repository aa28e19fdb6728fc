/*
 * Two data-free states: the time zone is Current or DifferentFromUser.
 */
package ru.belnolor.radar.domain.entity

sealed class RadarTimeZoneStatus {

    object Current : RadarTimeZoneStatus()

    object DifferentFromUser : RadarTimeZoneStatus()
}

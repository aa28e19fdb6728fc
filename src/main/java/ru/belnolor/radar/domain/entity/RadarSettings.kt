/*
 * Radar settings value; target may be null, and equality compares all five fields.
 */
package ru.belnolor.radar.domain.entity

import ru.belnolor.util.data.LatLon

data class RadarSettings(
    val target: LatLon?,
    val walkTime: Int,
    val autoBooking: Boolean,
    val searchStart: RadarSearchStart,
    val searchDuration: Long
)

/*
 * Search start is either Now or AtTime, a LocalDateTime holding no zone.
 */
package ru.belnolor.radar.domain.entity

import java.time.LocalDateTime

sealed class RadarSearchStart {

    object Now : RadarSearchStart()

    data class AtTime(val start: LocalDateTime) : RadarSearchStart()
}

/*
 * Exposes start dates as a Flow of LocalDateTime, which carries no time zone.
 */
package ru.belnolor.radar.domain.interactor

import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

interface RadarStartDateChangeObserver {

    fun observeStartDate(): Flow<LocalDateTime>
}

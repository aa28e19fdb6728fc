/*
 * Pairs a start and end date-time; nothing checks their order.
 */
package ru.belnolor.design_system.compose.calendar.entity

import androidx.compose.runtime.Immutable
import java.time.LocalDateTime

@Immutable
data class DateTimePeriod(val start: LocalDateTime, val end: LocalDateTime)

/*
 * Start and end times of day; nothing checks their order.
 */
package ru.belnolor.design_system.compose.calendar.entity.internal

import androidx.compose.runtime.Immutable
import java.time.LocalTime

@Immutable
internal data class TimePeriod(val start: LocalTime, val end: LocalTime)

/*
 * One month keyed by YearMonth, with its days grouped as a list of rows.
 */
package ru.belnolor.design_system.compose.calendar.entity.internal

import androidx.compose.runtime.Immutable
import java.time.YearMonth

@Immutable
internal data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)

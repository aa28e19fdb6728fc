/*
 * One calendar cell: its date, a nullable display state, and tooltip text that defaults to null.
 */
package ru.belnolor.design_system.compose.calendar.entity.internal

import androidx.compose.runtime.Immutable
import java.time.LocalDate
import ru.belnolor.design_system.compose.calendar.day.CalendarDayUiData

@Immutable
internal data class CalendarDay(val date: LocalDate, val state: CalendarDayUiData?, val tooltipText: String? = null)

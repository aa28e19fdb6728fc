/*
 * Pairs the design-system calendar configuration with the optional preselected rental period for
 * the calendar screen.
 */
package ru.belnolor.rents_long.ui.calendar

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.calendar.CalendarUiData.Configuration
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

@Immutable
class CalendarUiData(
    val configuration: Configuration,
    val dateTimePeriod: DateTimePeriod?,
)

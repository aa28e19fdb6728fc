/*
 * Carries the date picker's input: a Configuration of limits (earliest start time, latest start
 * date, longest period in days, optional available periods and the first day of the week), the
 * tooltip texts and an optional preselected period.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.runtime.Immutable
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources

@Immutable
internal data class DatePickerUiData(
    val configuration: Configuration,
    val tooltipResources: TooltipResources,
    val preselectedDatePeriod: DatePeriod?
) {
    @Immutable
    data class Configuration(
        val minStartDateTime: LocalDateTime,
        val maxStartDate: LocalDate,
        val maxPeriodDays: Int,
        val availableDates: List<DatePeriod>?,
        val firstDayOfWeek: DayOfWeek,
    )
}

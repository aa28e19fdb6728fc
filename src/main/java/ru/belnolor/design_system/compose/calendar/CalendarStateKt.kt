/*
 * Defines the day's time bounds that CalendarState uses for its pickers, and a composable that
 * keeps one CalendarState across recompositions.
 */
@file:JvmName("CalendarStateKt")

package ru.belnolor.design_system.compose.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.entity.DateTimePeriod

val startTime = LocalTime.of(0, 0)
val endTime = LocalTime.of(23, 0)

@Composable
fun rememberCalendarState(
    resources: CalendarUiData.Resources,
    configuration: CalendarUiData.Configuration,
    period: DateTimePeriod?
): CalendarState {
    // Whenever resources, configuration or period differ by equality from the previous
    // composition, a new CalendarState is created and any user selection is lost.
    return remember(
        resources,
        configuration,
        period
    ) {
        CalendarState(
            resources = resources,
            configuration = configuration,
            preselectedDateTimePeriod = period
        )
    }
}

/*
 * Immutable input model for the calendar: text resources, limits on dates and times, and an
 * optional preselected period. CalendarState reads these parts to build the date and time picker
 * models.
 */
package ru.belnolor.design_system.compose.calendar

import androidx.compose.runtime.Immutable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.DateTimePeriod
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.ToolbarResources
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources
import ru.belnolor.util.android.extensions.date.truncateToHour

@Immutable
data class CalendarUiData(
    val resources: Resources,
    val configuration: Configuration,
    val preselectedDateTimePeriod: DateTimePeriod?
) {
    @Immutable
    data class Resources(
        val tooltipResources: TooltipResources,
        val timePickerResources: TimePickerResources,
        val toolbarResources: ToolbarResources
    )

    /**
     * Defaults that read the clock are evaluated on each construction. Two Configurations built
     * with defaults at different times can therefore compare unequal, which makes
     * rememberCalendarState create a new state.
     */
    @Immutable
    data class Configuration(
        val defaultDeliveryTime: LocalTime = LocalTime.of(12, 0),
        val minDeliveryTime: LocalTime = LocalTime.of(10, 0),
        val minStartDateTime: LocalDateTime =
            LocalDateTime.now().truncateToHour().plusDays(1),
        val maxStartDate: LocalDate = LocalDate.now().plusDays(180),
        val maxPeriodDays: Int = 7,
        val availableDates: List<DatePeriod>? = null,
        val toolbarActionType: ToolbarActionType = ToolbarActionType.Back,
        val timePickerType: TimePickerType = TimePickerType.Default
    ) {
        /**
         * Default produces separate receive and return pickers, and SingleReturnTime produces a
         * single picker carrying only the receiving time data.
         */
        sealed interface TimePickerType {
            data object Default : TimePickerType

            data object SingleReturnTime : TimePickerType
        }

        sealed interface ToolbarActionType {
            data object Back : ToolbarActionType

            data object Close : ToolbarActionType
        }
    }
}

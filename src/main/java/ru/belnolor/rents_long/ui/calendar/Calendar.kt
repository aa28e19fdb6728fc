/*
 * Renders the long-rent calendar screen by adapting its navigation arguments to the shared
 * design-system calendar and turning the calendar's callbacks back into screen actions. The
 * CalendarScreenData carried by the nav path is first converted by createUiData into a
 * CalendarUiData, which is cached per nav path. Tooltip, time-picker and toolbar texts are looked
 * up again on every composition. Both go into the design-system calendar together with system-bar
 * padding, and each action the calendar emits is mapped to a CalendarAction and passed to
 * onAction.
 */
package ru.belnolor.rents_long.ui.calendar

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import ru.belnolor.design_system.compose.calendar.Calendar as DesignSystemCalendar
import ru.belnolor.design_system.compose.calendar.CalendarAction as DesignSystemCalendarAction
import ru.belnolor.design_system.compose.calendar.CalendarUiData as DesignSystemCalendarUiData
import ru.belnolor.design_system.compose.calendar.CalendarUiData.Configuration
import ru.belnolor.design_system.compose.calendar.CalendarUiData.Configuration.TimePickerType
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod as DesignSystemCalendarDatePeriod
import ru.belnolor.design_system.compose.calendar.entity.DateTimePeriod as DesignSystemCalendarDateTimePeriod
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.ToolbarResources
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.domain.entity.CalendarScreenData
import ru.belnolor.rents_long.navigation.RentsLongNavPath
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

@Composable
internal fun Calendar(calendar: RentsLongNavPath.Calendar, onAction: (CalendarAction) -> Unit) {
    // Keyed on the nav path, so the configuration and period mapping are rebuilt only when a
    // different Calendar destination arrives, not on every recomposition.
    val calendarUiData: CalendarUiData = remember(calendar) { createUiData(calendar.calendarScreenData) }
    // stringResource is called inside composition, so these texts follow the current locale and
    // configuration instead of being cached with the UI data.
    val calendarDesignSystemResources = DesignSystemCalendarUiData.Resources(
        TooltipResources(
            dateTooFarTooltip = stringResource(R.string.calendar_tooltip_date_too_far),
            endDateIsTheSameTooltip = stringResource(R.string.calendar_tooltip_end_date_is_the_same),
            dateUnavailableTooltip = stringResource(R.string.calendar_tooltip_date_unavailable),
            beginAndEndDateShouldBeInTheSamePeriodTooltip = stringResource(R.string.calendar_tooltip_same_period),
            carRentDaysLimitTooltip = stringResource(R.string.calendar_tooltip_rent_days_limit),
        ),
        TimePickerResources(
            receiveHeaderText = stringResource(R.string.calendar_time_picker_taking_tab_title),
            returnHeaderText = stringResource(R.string.calendar_time_picker_return_tab_title),
            selectButtonText = stringResource(R.string.calendar_time_picker_apply_button_title),
            resetButtonText = stringResource(R.string.calendar_time_picker_cancel_button_title),
        ),
        ToolbarResources(
            stringResource(R.string.calendar_toolbar_title),
        ),
    )
    // Read during composition, so the padding is recomputed when the system bar insets change.
    val paddingValues = WindowInsets.systemBars.asPaddingValues()
    DesignSystemCalendar(
        DesignSystemCalendarUiData(
            calendarDesignSystemResources,
            calendarUiData.configuration,
            calendarUiData.dateTimePeriod?.let {
                // The domain period is copied field by field into the design-system type; a null
                // period stays null.
                DesignSystemCalendarDateTimePeriod(it.start, it.end)
            },
        ),
        values = paddingValues,
    ) { action ->
        // Maps design system calendar actions to this screen's actions
        val domainAction = when (action) {
            is DesignSystemCalendarAction.Closed -> CalendarAction.Closed
            is DesignSystemCalendarAction.Selected.Period -> CalendarAction.SelectedPeriod(DateTimePeriod(action.start, action.end))
        }
        // The when above is an expression with no else branch, so it must cover every
        // design-system action; a new action type will not compile until it is mapped there.
        onAction(domainAction)
    }
}

/**
 * Copies the calendar limits from CalendarInfo one to one into a design-system Configuration; only
 * the time-picker type is fixed here instead of being read from the input.
 */
private fun createUiData(calendarScreenData: CalendarScreenData): CalendarUiData {
    val calendarInfo: CalendarInfo = calendarScreenData.calendarInfo
    // A null list of ranges is passed on as null rather than turned into an empty list; each range
    // keeps its own start and end.
    val availableDateRanges = calendarInfo.availableDateRanges?.map {
        DesignSystemCalendarDatePeriod(it.start, it.end)
    }
    return CalendarUiData(
        configuration = Configuration(
            defaultDeliveryTime = calendarInfo.defaultDeliveryTime,
            minDeliveryTime = calendarInfo.minDeliveryTime,
            minStartDateTime = calendarInfo.minStartDateTime,
            maxStartDate = calendarInfo.maxStartDate,
            maxPeriodDays = calendarInfo.maxPeriodDays,
            availableDates = availableDateRanges,
            timePickerType = TimePickerType.SingleReturnTime,
        ),
        dateTimePeriod = calendarScreenData.dateTimePeriod?.let { DateTimePeriod(it.start, it.end) },
    )
}

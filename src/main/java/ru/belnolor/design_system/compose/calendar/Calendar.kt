/*
 * Composes a calendar screen as a column of a toolbar, a date picker and a time picker panel that
 * animates in and out. Calendar builds a calendar state from the caller's data, then builds
 * separate date and time picker states from that state's internal data. On every recomposition it
 * passes the date picker's current selection back into the calendar state. The calendar state's
 * selected date sets the toolbar title, and its time picker flag decides whether the panel is
 * shown. Every toolbar action is reported as Closed; a time picker Select joins the picked day
 * range with the chosen times into a Selected.Period action.
 */
package ru.belnolor.design_system.compose.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ru.belnolor.design_system.compose.calendar.date_picker.DatePicker
import ru.belnolor.design_system.compose.calendar.date_picker.DatePickerState
import ru.belnolor.design_system.compose.calendar.date_picker.rememberDatePickerState
import ru.belnolor.design_system.compose.calendar.entity.ToolbarResources
import ru.belnolor.design_system.compose.calendar.entity.internal.SelectedDate
import ru.belnolor.design_system.compose.calendar.time_picker.TimePicker
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerAction
import ru.belnolor.design_system.compose.calendar.time_picker.state.TimePickerState
import ru.belnolor.design_system.compose.calendar.time_picker.state.rememberTimePickerState
import ru.belnolor.design_system.compose.calendar.toolbar.CalendarToolbar
import ru.belnolor.design_system.compose.calendar.toolbar.CalendarToolbarUiData
import ru.belnolor.design_system.compose.calendar.toolbar.ToolbarAction
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatter
import ru.belnolor.design_system.compose.calendar.utils.rememberCalendarDateFormatter
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.shadowToken

/**
 * Календарь.
 *
 * @param data данные календаря.
 * @param modifier интерактивный модификатор.
 * @param values внутренние отступы.
 * @param formatter форматтер для дат.
 * @param onAction callback который возвращает действие календаря.
 */
@Composable
fun Calendar(
    data: CalendarUiData,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    formatter: CalendarDateFormatter = rememberCalendarDateFormatter(),
    onAction: (CalendarAction) -> Unit,
) {
    val configuration = data.configuration
    val resources = data.resources

    // The calendar state is built from the caller's resources, configuration and preselected
    // period; its data supplies the selected date, the time picker flag and the inputs for both
    // picker states below.
    val state = rememberCalendarState(
        resources = resources,
        configuration = configuration,
        period = data.preselectedDateTimePeriod,
    )
    val internalData = state.data

    val datePickerUiData = internalData.datePickerUiData
    // The date picker state is seeded only from the date picker part of the internal data, not
    // from the caller's data directly.
    val datePickerState = rememberDatePickerState(
        configuration = datePickerUiData.configuration,
        tooltipResources = datePickerUiData.tooltipResources,
        preselectedDatePeriod = datePickerUiData.preselectedDatePeriod,
    )

    val timePickerState = rememberTimePickerState(
        data = internalData.timePickerUiData,
        formatter = formatter,
        resources = resources.timePickerResources,
    )

    // This is a plain call in the composable body with no effect wrapper, so the date picker's
    // selection is handed to the calendar state each time Calendar recomposes.
    SelectedDateSideEffect(
        state = state,
        datePicker = datePickerState.selectedDate
    )

    // The calendar state's time picker flag is passed as showInternal, which controls the
    // AnimatedVisibility around the time picker.
    CalendarInternal(
        modifier = modifier,
        values = values,
        resources = resources.toolbarResources,
        type = configuration.toolbarActionType,
        datePickerState = datePickerState,
        timePickerState = timePickerState,
        selectedDate = internalData.selectedDate,
        showInternal = internalData.isShowTimePicker,
        formatter = formatter,
        onAction = onAction,
    )
}

/**
 * The z-index values order the children in depth: the toolbar at 3 is above the time picker at 2,
 * which is above the date picker at 1. This lets each shadow fall over the date picker. The
 * caller's top padding is applied to the toolbar, and the bottom padding to both the date picker
 * content and the time picker.
 */
@Composable
private fun CalendarInternal(
    datePickerState: DatePickerState,
    timePickerState: TimePickerState,
    selectedDate: SelectedDate,
    showInternal: Boolean,
    resources: ToolbarResources,
    type: CalendarUiData.Configuration.ToolbarActionType,
    formatter: CalendarDateFormatter,
    onAction: (CalendarAction) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // One dropdown shadow color is shared by the toolbar shadow and the time picker shadow.
    val shadowStyle = shadowToken().dropdown.shadow.color

    Column(
        modifier = modifier.background(color = colorToken().global.background.color2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The padding comes after the background, so the top padding area is filled with the
        // toolbar background color too.
        Toolbar(
            modifier = Modifier
                .shadow(4.dp, ambientColor = shadowStyle)
                .zIndex(3f)
                .background(colorToken().global.background.color1)
                .padding(top = values.calculateTopPadding()),
            resources = resources,
            type = type,
            date = selectedDate,
            formatter = formatter,
            onAction = { onToolbarClose(onAction, it) },
        )

        // weight(1f, fill = false) lets the date picker shrink to the space the toolbar and time
        // picker leave, without forcing it to fill that space when its content is shorter.
        DatePicker(
            modifier = Modifier
                .zIndex(1f)
                .weight(1f, fill = false),
            state = datePickerState,
            formatter = formatter,
            contentPadding = PaddingValues(
                top = 4.dp,
                bottom = values.calculateBottomPadding()
            ),
        )

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(2f)
                .shadow(
                    elevation = 12.dp,
                    spotColor = shadowStyle,
                ),
            visible = showInternal,
            enter = enter(),
            exit = exit(),
        ) {
            // The bottom padding adds the caller's bottom inset to a fixed 12dp; for example, a
            // 24dp inset gives 36dp.
            TimePicker(
                modifier = Modifier
                    .background(colorToken().global.background.color1)
                    .padding(
                        top = 20.dp,
                        bottom = 12.dp + values.calculateBottomPadding()
                    ),
                state = timePickerState,
                onAction = { onTimePickerAction(datePickerState, onAction, it) },
            )
        }
    }
}

@Composable
private fun Toolbar(
    resources: ToolbarResources,
    type: CalendarUiData.Configuration.ToolbarActionType,
    date: SelectedDate,
    formatter: CalendarDateFormatter,
    onAction: (ToolbarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title shows the formatted start–end range once a period is selected, otherwise the plain
    // calendar title from the resources.
    val title = when (date) {
        is SelectedDate.Period -> formatter.formatDateRange(date.start, date.end)
        is SelectedDate.None -> AnnotatedString(resources.calendarTitle)
    }

    CalendarToolbar(
        modifier = modifier,
        data = CalendarToolbarUiData(
            title = title,
            toolbarActionType = type
        ),
        formatter = formatter,
        onAction = onAction
    )
}

/**
 * The toolbar action value is ignored, so any toolbar action ends up as CalendarAction.Closed.
 */
private fun onToolbarClose(
    onAction: (CalendarAction) -> Unit,
    action: ToolbarAction,
) {
    onAction(CalendarAction.Closed)
}

/**
 * Reorders the arguments for handleTimePickerAction, so the lambda in CalendarInternal can pass
 * the date picker state and the callback along with the action.
 */
private fun onTimePickerAction(
    datePickerState: DatePickerState,
    onAction: (CalendarAction) -> Unit,
    action: TimePickerAction,
) {
    handleTimePickerAction(action, datePickerState, onAction)
}

/**
 * It is composable so it can sit in Calendar's body; it runs again on each recomposition of that
 * body.
 */
@Composable
private fun SelectedDateSideEffect(state: CalendarState, datePicker: SelectedDate) {
    state.updateSelectedDate(datePicker)
}

/**
 * Reset only clears the date picker selection and sends no action. Select needs a Period: the
 * start day is joined with receiveTime and the end day with returnTime, so a three-day range with
 * receive 14:00 and return 11:00 starts at 14:00 on the first day and ends at 11:00 on the last.
 * With no selected period, error throws IllegalStateException.
 */
private fun handleTimePickerAction(
    action: TimePickerAction,
    datePickerState: DatePickerState,
    onClick: (CalendarAction) -> Unit
) {
    when (action) {
        is TimePickerAction.Reset -> datePickerState.clearSelection()
        is TimePickerAction.Select -> when (val date = datePickerState.selectedDate) {
            is SelectedDate.Period -> onClick(
                CalendarAction.Selected.Period(
                    start = date.start.atTime(action.receiveTime),
                    end = date.end.atTime(action.returnTime),
                )
            )

            is SelectedDate.None -> error("Unexpected state.")
        }
    }
}

/**
 * The panel starts a sixteenth of its height above its final place; for example, a 320px panel
 * starts 20px up. At the same time it expands from the top and fades in from 0.1 alpha.
 */
private fun enter(): EnterTransition =
    slideInVertically { height -> -height / 16 } +
        expandVertically(expandFrom = Alignment.Top) +
        fadeIn(initialAlpha = 0.1f)

/**
 * Reverses the enter animation: the panel slides up by a sixteenth of its height, shrinks toward
 * the top and fades out fully.
 */
private fun exit(): ExitTransition =
    slideOutVertically { height -> -height / 16 } +
        shrinkVertically(shrinkTowards = Alignment.Top) +
        fadeOut()

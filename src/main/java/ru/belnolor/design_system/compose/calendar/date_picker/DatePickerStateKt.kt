/*
 * Creates the DatePickerState inside composition and keeps it across recompositions. When any of
 * the three arguments changes by equals, a fresh state is built, the selection resets, and the
 * preselection is replayed.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources

@Composable
internal fun rememberDatePickerState(
    configuration: DatePickerUiData.Configuration, tooltipResources: TooltipResources, preselectedDatePeriod: DatePeriod?
): DatePickerState = remember(configuration, tooltipResources, preselectedDatePeriod) {
    DatePickerState(configuration, tooltipResources, preselectedDatePeriod)
}

/*
 * Creates the picker state that matches the variant of the supplied data and remembers it across
 * composition.
 */
package ru.belnolor.design_system.compose.calendar.time_picker.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerUiData
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatter

@Composable
internal fun rememberTimePickerState(
    data: TimePickerUiData,
    formatter: CalendarDateFormatter,
    resources: TimePickerResources,
): TimePickerState {
    // Keyed on all three inputs: new data, a new formatter or new resources builds a fresh state
    // and drops the current selections. Equal values keep the state across recompositions.
    return remember(data, formatter, resources) {
        when (data) {
            is TimePickerUiData.Default -> {
                TimePickerStateImpl(data.receiveTimeData, data.returnTimeData, formatter, resources)
            }

            is TimePickerUiData.SingleReturn -> {
                SingleReturnChoiceTimePickerStateImpl(data.receiveTimeData, formatter, resources)
            }
        }
    }
}

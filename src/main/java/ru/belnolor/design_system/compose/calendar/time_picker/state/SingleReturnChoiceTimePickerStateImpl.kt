/*
 * Holds picker state for the variant where only the receive time is chosen and the return time is
 * derived from it. The receive list is built from the full range data. The return list holds
 * exactly one item, the current receive time, at index 0. Both lists sit in Compose mutable state,
 * so composition that reads them through the getters recomposes when a selection replaces them.
 */
package ru.belnolor.design_system.compose.calendar.time_picker.state

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.internal.TimeList
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerUiData
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatter
import ru.belnolor.design_system.compose.calendar.utils.toTimeList

@Stable
internal class SingleReturnChoiceTimePickerStateImpl(
    receiveTimeData: TimePickerUiData.TimeData,
    private val dateFormatter: CalendarDateFormatter,
    override val resources: TimePickerResources,
) : TimePickerState {

    private var receiveTimeState = mutableStateOf(receiveTimeData.toTimeList(dateFormatter))
    /**
     * Seeded from the initially selected time: a selection of 12:00 gives a one-item return list
     * showing 12:00 formatted.
     */
    private var returnTimeState = mutableStateOf(createTimeList(receiveTimeData.selected))

    override val receiveList: TimeList
        get() = receiveTimeState.value
    override val returnList: TimeList
        get() = returnTimeState.value
    override val receiveTime: LocalTime
        get() = receiveTimeState.value.value()
    override val returnTime: LocalTime
        get() = returnTimeState.value.value()

    /**
     * The return list has one fixed item, so return selections are ignored.
     */
    override fun selectReturn(item: TimeList.Item) = Unit

    override fun selectReceive(item: TimeList.Item) {
        updateSelection(receiveTimeState, item)
        // The return time always follows the chosen receive time.
        returnTimeState.value = createTimeList(item.value())
    }

    private fun createTimeList(value: LocalTime): TimeList {
        return TimeList(
            list = listOf(
                TimeList.Item(
                    first = dateFormatter.formatTime(value),
                    second = value
                )
            ),
            index = 0,
        )
    }
}

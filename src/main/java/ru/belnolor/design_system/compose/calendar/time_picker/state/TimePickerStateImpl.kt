/*
 * Holds picker state for the variant with independent receive and return ranges. Each range
 * becomes a TimeList kept in Compose mutable state. Selecting a return time moves only the return
 * index. Selecting a receive time moves the receive index and can also move the return index.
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
internal class TimePickerStateImpl(
    receiveTimeData: TimePickerUiData.TimeData,
    returnTimeData: TimePickerUiData.TimeData,
    dateFormatter: CalendarDateFormatter,
    override val resources: TimePickerResources,
) : TimePickerState {

    private var receiveState = mutableStateOf(
        receiveTimeData.toTimeList(dateFormatter)
    )
    private var returnState = mutableStateOf(
        returnTimeData.toTimeList(dateFormatter)
    )

    override val receiveList: TimeList
        get() = receiveState.value
    override val returnList: TimeList
        get() = returnState.value
    override val receiveTime: LocalTime
        get() = receiveState.value.value()
    override val returnTime: LocalTime
        get() = returnState.value.value()

    override fun selectReturn(item: TimeList.Item) {
        updateSelection(returnState, item)
    }

    /**
     * Receive comes first, then the same time is mirrored into the return list when that list
     * holds it; otherwise the return selection stays as it is.
     */
    override fun selectReceive(item: TimeList.Item) {
        updateSelection(receiveState, item)
        // The check must come first, because updateSelection throws when the time is missing. For
        // example, receive 10:00 also selects 10:00 on the return side only when the return list
        // has a 10:00 item.
        if (returnList.any { it.value() == item.value() }) updateSelection(returnState, item)
    }
}

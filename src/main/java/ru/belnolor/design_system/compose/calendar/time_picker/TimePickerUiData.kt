/*
 * Models time picker input: Default carries separate receive and return ranges, SingleReturn only
 * a receive range; each range holds start, end and selected time.
 */
package ru.belnolor.design_system.compose.calendar.time_picker

import androidx.compose.runtime.Immutable
import java.time.LocalTime

@Immutable
sealed interface TimePickerUiData {

    @Immutable
    data class TimeData(
        val start: LocalTime,
        val end: LocalTime,
        val selected: LocalTime,
    )

    data class Default(
        val receiveTimeData: TimeData,
        val returnTimeData: TimeData,
    ) : TimePickerUiData

    data class SingleReturn(
        val receiveTimeData: TimeData,
    ) : TimePickerUiData
}

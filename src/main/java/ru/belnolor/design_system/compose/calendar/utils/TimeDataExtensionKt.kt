/*
 * Expands a start-to-end span into hourly labels and finds the entry that matches the selected
 * time.
 */
@file:JvmName("TimeDataExtensionKt")

package ru.belnolor.design_system.compose.calendar.utils

import java.time.temporal.ChronoUnit
import ru.belnolor.design_system.compose.calendar.entity.internal.TimeList
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerUiData

fun TimePickerUiData.TimeData.toTimeList(dateFormatter: CalendarDateFormatter): TimeList {
    var selectedIndex = 0

    // HOURS.between counts whole hours and the range is inclusive, so 09:00 to 12:00 yields four
    // items. If no item equals selected, the index stays 0.
    val totalHours = ChronoUnit.HOURS.between(start, end)
    val list = (0..totalHours).mapIndexed { index, hour ->
        val time = start.plusHours(hour)
        if (time == selected) {
            selectedIndex = index
        }

        TimeList.Item(dateFormatter.formatTime(time), time)
    }

    return TimeList(list, selectedIndex)
}

package ru.belnolor.design_system.compose.calendar.entity.internal

import androidx.compose.runtime.Immutable
import java.time.LocalTime

/**
 * The hours a time picker offers, with the selected one at index; the picker scrolls to it.
 */
@Immutable
class TimeList(
    list: List<TimeList.Item>,
    val index: Int,
) : List<TimeList.Item> by list {

    val scrollIndex: Int get() = index

    val selectedTime: LocalTime get() = get(index).time

    fun value(): LocalTime = selectedTime

    /**
     * One row: its label (first) and the time it stands for (second).
     */
    @Immutable
    data class Item(val first: String, val second: LocalTime) {
        val text: String get() = first
        val time: LocalTime get() = second

        fun value(): LocalTime = second
    }
}

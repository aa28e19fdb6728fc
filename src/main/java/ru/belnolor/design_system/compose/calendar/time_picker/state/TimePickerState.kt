/*
 * Defines the contract the picker state classes share: receive and return lists, their selected
 * times, resources and selection callbacks.
 */
package ru.belnolor.design_system.compose.calendar.time_picker.state

import androidx.compose.runtime.MutableState
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.internal.TimeList

internal sealed interface TimePickerState {

    val receiveList: TimeList

    val receiveTime: LocalTime

    val returnList: TimeList

    val returnTime: LocalTime

    val resources: TimePickerResources

    fun selectReturn(item: TimeList.Item)

    fun selectReceive(item: TimeList.Item)

    /**
     * Finds the item by its time value, not by identity, and keeps the same items while moving the
     * index. A time that is not in the list throws IllegalStateException.
     */
    fun updateSelection(holder: MutableState<TimeList>, item: TimeList.Item) {
        val items = holder.value
        val index = checkNotNull(items.indexOfFirst { it.value() == item.value() }.takeIf { it != -1 }) {
            "Неверные данные: $item."
        }
        holder.value = TimeList(items, index)
    }
}

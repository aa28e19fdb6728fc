/*
 * Describes what a time picker reports back: a chosen receive and return time pair, or a reset.
 */
package ru.belnolor.design_system.compose.calendar.time_picker

import androidx.compose.runtime.Immutable
import java.time.LocalTime

@Immutable
sealed interface TimePickerAction {

    data class Select(
        val receiveTime: LocalTime,
        val returnTime: LocalTime,
    ) : TimePickerAction

    data object Reset : TimePickerAction
}

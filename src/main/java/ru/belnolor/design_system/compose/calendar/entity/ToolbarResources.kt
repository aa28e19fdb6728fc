package ru.belnolor.design_system.compose.calendar.entity

import androidx.compose.runtime.Immutable

/**
 * Toolbar titles of the calendar, passed in already resolved: the calendar's own and the one
 * shown over the time picker.
 */
@Immutable
data class ToolbarResources(
    val calendarTitle: String,
    val timepickerTitle: String = "",
)

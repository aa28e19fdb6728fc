/*
 * Holds the header title and the action type that picks its button; @Immutable lets Compose treat
 * instances as stable.
 */
package ru.belnolor.design_system.compose.calendar.toolbar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import ru.belnolor.design_system.compose.calendar.CalendarUiData

@Immutable
data class CalendarToolbarUiData(
    val title: AnnotatedString,
    val toolbarActionType: CalendarUiData.Configuration.ToolbarActionType,
)

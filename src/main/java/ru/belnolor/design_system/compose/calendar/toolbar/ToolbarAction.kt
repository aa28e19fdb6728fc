/*
 * Events the header button reports, one per configured action type.
 */
package ru.belnolor.design_system.compose.calendar.toolbar

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ToolbarAction {
    data object Back : ToolbarAction
    data object Close : ToolbarAction
}

/*
 * The closed set of taps that Toolbar reports to its caller.
 */
package ru.belnolor.faq.ui.common.toolbar

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ToolbarAction {

    data object Back : ToolbarAction

    data object Search : ToolbarAction
}

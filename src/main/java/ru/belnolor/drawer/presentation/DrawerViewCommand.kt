/*
 * One-off commands for the drawer view: Close carries no data, and ShowError pairs a UiError with
 * a callback that takes a String.
 */
package ru.belnolor.drawer.presentation

import ru.belnolor.components.error.UiError

internal sealed class DrawerViewCommand {
    object Close : DrawerViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : DrawerViewCommand()
}

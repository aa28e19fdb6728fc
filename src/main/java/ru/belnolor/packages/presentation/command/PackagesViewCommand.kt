/*
 * Commands that the packages screen's presentation layer sends to its view. One shows a dialog
 * built from a UiData list with a string click callback; the other shows a UiError with an action
 * callback.
 */
package ru.belnolor.packages.presentation.command

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.UiData

sealed class PackagesViewCommand {

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (String) -> Unit,
    ) : PackagesViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : PackagesViewCommand()
}

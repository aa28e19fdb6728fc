/*
 * Commands the view can receive: show an error whose action callback takes a String, show a titled
 * dialog with an optional click handler, or request a permission named by a string.
 */
package ru.belnolor.confirmation.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class ConfirmationViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : ConfirmationViewCommand()

    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: ((ClickData) -> Unit)?
    ) : ConfirmationViewCommand()

    data class RequestPermission(val permission: String) : ConfirmationViewCommand()
}

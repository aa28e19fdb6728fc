/*
 * Commands for the review screen's view layer: show, update or hide dialogs and errors, request
 * permissions or turning Bluetooth on, collapse the sheet and set the torch icon, with callbacks
 * carried as lambdas.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class ReviewViewCommand {

    /**
     * Data-class equality compares the lambda references, so two commands with equal data but
     * different callback instances are unequal.
     */
    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : ReviewViewCommand()

    data class ShowTitledDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit
    ) : ReviewViewCommand()

    data class UpdateDialog constructor(val uiData: UiData) : ReviewViewCommand()

    /**
     * dismissAction may be null, so there is no dismiss callback to call.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val dismissAction: ((ClickData) -> Unit)?
    ) : ReviewViewCommand()

    data class RequestPermission(val permission: String) : ReviewViewCommand()
    data class RequestPermissions(val permissionList: List<String>) : ReviewViewCommand()

    object HideDialog : ReviewViewCommand()
    data object RequestBleTurnOn : ReviewViewCommand()

    object CollapseSheet : ReviewViewCommand()

    data class UpdateTorchIcon(val isTorchEnabled: Boolean) : ReviewViewCommand()
}

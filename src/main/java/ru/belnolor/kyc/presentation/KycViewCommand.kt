/*
 * Commands the view model sends to the view; the error and dialog commands carry callbacks that
 * route the user's choice back into the view model as an action id or a ClickData.
 */
package ru.belnolor.kyc.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class KycViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : KycViewCommand()

    data class RequestPermission(
        val permission: String
    ) : KycViewCommand()

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : KycViewCommand()

    object ShowCameraPermissionRequiredDialog : KycViewCommand()
}

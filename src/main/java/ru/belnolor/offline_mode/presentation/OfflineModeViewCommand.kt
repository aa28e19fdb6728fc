/*
 * One-shot commands from the offline-mode presentation layer to its view: dialogs, exit,
 * permission requests and the request to turn Bluetooth on.
 */
package ru.belnolor.offline_mode.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class OfflineModeViewCommand {
    data class ShowRootDialog(
        val data: TitledDialogUiData,
        val clickAction: ((ClickData) -> Unit)?
    ) : OfflineModeViewCommand()

    /**
     * Unlike ShowRootDialog, both callbacks default to null and isCancelable must be given;
     * dismissAction receives nullable ClickData.
     */
    data class ShowOverlayDialog(
        val data: TitledDialogUiData,
        val clickAction: ((ClickData) -> Unit)? = null,
        val dismissAction: ((ClickData?) -> Unit)? = null,
        val isCancelable: Boolean
    ) : OfflineModeViewCommand()

    object Exit : OfflineModeViewCommand()

    data class RequestPermissions(val permissionList: List<String>) : OfflineModeViewCommand()

    data object RequestBleTurnOn : OfflineModeViewCommand()
}

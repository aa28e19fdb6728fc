/*
 * A sealed set of one-shot commands for the radar setup view; the dialog and error commands carry
 * callbacks that the view invokes when the user taps.
 */
package ru.belnolor.radar.presentation.setup

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class RadarSetupViewCommand {
    /**
     * An untitled dialog built from recycler items; onActionClick receives the ClickData of the
     * tapped action.
     */
    data class ShowDialog(val uiData: List<UiData>,
                          val onActionClick: (ClickData) -> Unit) : RadarSetupViewCommand()

    /**
     * The click callback gets every tap on the dialog's actions.
     */
    data class ShowTitledDialog(val data: TitledDialogUiData,
                                val onPositiveClick: (ClickData) -> Unit) : RadarSetupViewCommand()

    data class RequestPermission(val permission: String) : RadarSetupViewCommand()
    /**
     * Unlike the dialog callbacks, the retry callback takes a String instead of ClickData.
     */
    data class ShowError(val errorData: UiError, val onRetryClick: (String) -> Unit) : RadarSetupViewCommand()
}

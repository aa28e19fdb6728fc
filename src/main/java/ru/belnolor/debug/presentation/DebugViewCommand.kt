/*
 * Commands for the debug view: show a titled dialog with a click callback and an optional dismiss
 * callback, or hide the dialog.
 */
package ru.belnolor.debug.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class DebugViewCommand {
    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit,
        val dismissAction: ((ClickData?) -> Unit)? = null,
    ) : DebugViewCommand()

    data object HideDialog : DebugViewCommand()
}

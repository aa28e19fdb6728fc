package ru.belnolor.debug.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData

sealed class DebugViewCommand {
    /**
     * Dismissal handling is optional; a null dismissAction means nothing extra runs on dismiss.
     */
    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (Any?) -> Unit,
        val dismissAction: ((Any?) -> Unit)? = null,
    ) : DebugViewCommand()

    data object HideDialog : DebugViewCommand()
}

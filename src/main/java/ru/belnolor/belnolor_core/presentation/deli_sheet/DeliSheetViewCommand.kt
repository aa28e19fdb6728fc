package ru.belnolor.belnolor_core.presentation.deli_sheet

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * One-shot commands for the sheet view, sent through commandFlow rather than kept in state.
 */
sealed class DeliSheetViewCommand {

    object Close : DeliSheetViewCommand()
    object HideKeyboard : DeliSheetViewCommand()
    object ScrollToBottom : DeliSheetViewCommand()
    data class ScrollToPosition(val position: Int) : DeliSheetViewCommand()
    data class ScrollToPositionWithOffset(val position: Int, val offset: Int = 0) : DeliSheetViewCommand()
    /**
     * The clicked action's id is passed to onActionClick; dismissAction may be null, meaning
     * nothing runs on dismiss.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val dismissAction: ((ClickData) -> Unit)? = null,
    ) : DeliSheetViewCommand()
}

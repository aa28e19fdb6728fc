package ru.belnolor.belnolor_core.presentation.deli_sheet

import ru.belnolor.components.error.UiError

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
     * The error itself is passed to onActionClick; dismissAction may be null, meaning nothing runs
     * on dismiss.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit,
        val dismissAction: ((UiError) -> Unit)? = null,
    ) : DeliSheetViewCommand()
}

package ru.belnolor.sberpay.presentation

import ru.belnolor.components.error.UiError

sealed class SberPayViewCommand {

    /**
     * Error to show, with click handling and an optional dismiss handler.
     */
    data class ShowError(
        val uiError: UiError,
        val clickAction: (Unit) -> Unit,
        val onDismissAction: ((Unit) -> Unit)?
    ) : SberPayViewCommand()

    object Exit : SberPayViewCommand()
}

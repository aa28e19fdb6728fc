package ru.belnolor.constructor.presentation

import ru.belnolor.components.error.UiError

sealed class ConstructorViewCommand {
    /**
     * The action callback receives the id of the error action the user chose (retry, cancel).
     */
    data class ShowError(
            val uiError: UiError,
            val onActionClick: (String) -> Unit,
    ) : ConstructorViewCommand()

    object Exit : ConstructorViewCommand()
}

package ru.belnolor.constructor.presentation

import ru.belnolor.components.error.UiError

sealed class ConstructorViewCommand {
    /**
     * The action callback receives the same error it was shown with.
     */
    data class ShowError(
            val uiError: UiError,
            val onActionClick: (UiError) -> Unit,
    ) : ConstructorViewCommand()

    object Exit : ConstructorViewCommand()
}

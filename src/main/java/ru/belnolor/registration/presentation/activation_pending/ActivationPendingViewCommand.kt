package ru.belnolor.registration.presentation.activation_pending

import ru.belnolor.components.error.UiError

internal sealed class ActivationPendingViewCommand {
    /**
     * onDismissClick is nullable, so an error may offer no dismiss handling.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit,
        val onDismissClick: ((UiError) -> Unit)?
    ) : ActivationPendingViewCommand()
}

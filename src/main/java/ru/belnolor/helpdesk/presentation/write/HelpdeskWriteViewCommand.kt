package ru.belnolor.helpdesk.presentation.write

import ru.belnolor.components.error.UiError

/**
 * Sealed, so a `when` over these commands must handle every subtype.
 */
sealed class HelpdeskWriteViewCommand {

    object ClearFocus : HelpdeskWriteViewCommand()

    /**
     * Data-class equality includes the lambda, so two commands with the same error are equal only
     * when they share one callback instance.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit
    ) : HelpdeskWriteViewCommand()

    data class InjectInput(val input: String) : HelpdeskWriteViewCommand()

    data class ShowDialog(
        val uiData: List<DialogUiData>,
        val clickAction: (DialogUiData) -> Unit
    ) : HelpdeskWriteViewCommand()
}

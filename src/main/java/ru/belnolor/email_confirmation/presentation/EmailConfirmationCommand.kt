package ru.belnolor.email_confirmation.presentation

import ru.belnolor.components.error.UiError

/**
 * One-off commands of the e-mail confirmation sheet, besides those of the base sheet.
 */
sealed class EmailConfirmationCommand {

    /**
     * onAction gets the id of the action the user chose in the error dialog.
     */
    data class ShowError(
        val error: UiError,
        val onAction: (String) -> Unit,
    ) : EmailConfirmationCommand()

    data class ToggleKeyboard(val isVisible: Boolean) : EmailConfirmationCommand()
}

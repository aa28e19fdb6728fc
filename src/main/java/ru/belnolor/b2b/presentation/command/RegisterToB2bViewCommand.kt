/*
 * One-off commands the view carries out: show an error, show a success toast, or open a link.
 */
package ru.belnolor.b2b.presentation.command

import ru.belnolor.components.error.UiError
import ru.belnolor.design_system.components.toast_notification.delegate.ToastNotificationUiData

sealed class RegisterToB2bViewCommand {

    /**
     * Pairs the error with a callback whose argument is untyped.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit,
    ) : RegisterToB2bViewCommand()

    data class ShowSuccess(
        val uiData: ToastNotificationUiData,
    ) : RegisterToB2bViewCommand()

    data class OpenLink(
        val url: String
    ) : RegisterToB2bViewCommand()
}

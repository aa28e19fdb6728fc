/*
 * Defines the one-off commands the suspend view model emits, each pairing an error with a callback
 * for the view.
 */
package ru.belnolor.registration.presentation.suspend

import ru.belnolor.components.error.UiError

sealed class SuspendViewCommand {
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) :
        SuspendViewCommand()
}

/*
 * Defines the email screen's commands: go back, or set keyboard visibility.
 */
package ru.belnolor.settings.presentation.email

sealed class EmailViewCommand {
    data object Back: EmailViewCommand()

    data class ToggleKeyboard(val isVisible: Boolean): EmailViewCommand()
}

/*
 * Defines one view command: show or hide the keyboard for an optional area.
 */
package ru.belnolor.forgotten.presentation

sealed class ForgottenViewCommand {
    data class ToggleKeyboard(
        val areaId: String?,
        val show: Boolean
    ) : ForgottenViewCommand()
}

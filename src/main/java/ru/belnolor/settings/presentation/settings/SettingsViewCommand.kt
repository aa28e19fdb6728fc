/*
 * One-off commands for the settings screen: go back, request a permission by name, or show an
 * error or dialog that has a click callback.
 */
package ru.belnolor.settings.presentation.settings

import ru.belnolor.components.error.UiError

sealed class SettingsViewCommand {

    data object Back : SettingsViewCommand()

    data class RequestPermission(val permission: String) : SettingsViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit
    ) : SettingsViewCommand()

    data class ShowDialog(
        val uiData: List<Any?>,
        val onClickAction: (Any?) -> Unit,
    ) : SettingsViewCommand()

}

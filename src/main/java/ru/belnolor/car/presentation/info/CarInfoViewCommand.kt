/*
 * Sealed set of view commands: expand, show an error with action and dismiss callbacks, or show a
 * clickable item dialog.
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.components.error.UiError

sealed class CarInfoViewCommand {

    data object Expand : CarInfoViewCommand()

    /**
     * Generated equality includes the callbacks, so two separately created lambdas make otherwise
     * equal commands unequal.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit,
        val onDismissAction: (Any?) -> Unit
    ) : CarInfoViewCommand()

    data class ShowDialog(
        val uiItems: List<Any?>,
        val clickAction: (Any?) -> Unit
    ) : CarInfoViewCommand()
}

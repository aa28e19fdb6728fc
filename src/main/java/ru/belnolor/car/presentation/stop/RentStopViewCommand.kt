/*
 * One-off command to show an error whose action callback receives that same error.
 */
package ru.belnolor.car.presentation.stop

import ru.belnolor.components.error.UiError

sealed interface RentStopViewCommand {

    data class ShowError(
        var uiError: UiError,
        var onActionClick: (UiError) -> Unit,
    ) : RentStopViewCommand
}

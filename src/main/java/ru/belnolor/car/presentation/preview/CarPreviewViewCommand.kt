/*
 * A sealed command type whose only case carries a UI error and an action callback that takes a
 * String.
 */
package ru.belnolor.car.presentation.preview

import ru.belnolor.components.error.UiError

sealed class CarPreviewViewCommand {

    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : CarPreviewViewCommand()
}

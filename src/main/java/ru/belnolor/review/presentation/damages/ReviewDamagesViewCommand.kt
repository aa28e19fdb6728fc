/*
 * One-shot commands the damages view model emits on its commands flow: show an error or hide the
 * sheet.
 */
package ru.belnolor.review.presentation.damages

import ru.belnolor.components.error.UiError

sealed class ReviewDamagesViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (invoke: Any) -> Unit
    ) : ReviewDamagesViewCommand()

    object HideSheet : ReviewDamagesViewCommand()
}

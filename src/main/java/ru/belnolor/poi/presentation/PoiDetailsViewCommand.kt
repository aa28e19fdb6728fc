/*
 * One-shot commands to the details view; ShowError pairs an error with its action callback.
 */
package ru.belnolor.poi.presentation

import ru.belnolor.components.error.UiError

sealed class PoiDetailsViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (action: String) -> Unit,
    ) : PoiDetailsViewCommand()
}

/*
 * Commands for the info view: hide it, or show a UiError with a String-taking action callback.
 */
package ru.belnolor.poi.presentation.info

import ru.belnolor.components.error.UiError

sealed class PoiInfoViewCommand {

    object Hide : PoiInfoViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : PoiInfoViewCommand()

}

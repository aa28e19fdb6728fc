package ru.belnolor.poi.presentation.story

import ru.belnolor.components.error.UiError

sealed class PoiStoryViewCommand {

    /**
     * The error travels with its own click handler, which receives the clicked action's id.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : PoiStoryViewCommand()
}

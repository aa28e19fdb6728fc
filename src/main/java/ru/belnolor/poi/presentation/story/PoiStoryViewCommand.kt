package ru.belnolor.poi.presentation.story

import ru.belnolor.components.error.UiError

sealed class PoiStoryViewCommand {

    /**
     * The error travels with its own click handler, which receives that error back.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (UiError) -> Unit) : PoiStoryViewCommand()
}

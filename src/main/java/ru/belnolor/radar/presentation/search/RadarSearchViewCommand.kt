package ru.belnolor.radar.presentation.search

import ru.belnolor.components.error.UiError

sealed class RadarSearchViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (ActionStrategy<UiError>) -> Unit
    ) : RadarSearchViewCommand()

    /**
     * Asks the view to move the map so the given bounds are visible.
     */
    data class MoveMap(val bounds: List<DoubleVector>) : RadarSearchViewCommand()
}

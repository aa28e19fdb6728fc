/*
 * Sealed set of radar search view commands: show an error with an action callback that takes a
 * string, or move the map to given bounds.
 */
package ru.belnolor.radar.presentation.search

import ru.belnolor.components.error.UiError
import ru.belnolor.util.data.LatLon

sealed class RadarSearchViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : RadarSearchViewCommand()

    data class MoveMap(val bounds: List<LatLon>) : RadarSearchViewCommand()
}

package ru.belnolor.fuel_station.presentation.fuels

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.map_new.ui.DeliMapUiAction

/**
 * What the fuel stations screen hands to its view model: map events, the zoom and location
 * buttons, back, and the button pressed in an error dialog.
 */
sealed interface FuelsUiAction {
    data class MapAction(val action: DeliMapUiAction) : FuelsUiAction

    data object ZoomIn : FuelsUiAction

    data object ZoomOut : FuelsUiAction

    data object Back : FuelsUiAction

    data object MoveToLocation : FuelsUiAction

    data class ErrorClick(val error: UiBlockAction.Ok) : FuelsUiAction
}

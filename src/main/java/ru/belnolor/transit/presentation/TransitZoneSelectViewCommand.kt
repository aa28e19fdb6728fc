/*
 * Instructions for the transit zone selection map: camera moves, bottom padding, zone and pin
 * drawing, and errors.
 */
package ru.belnolor.transit.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.GeoZoneData

sealed class TransitZoneSelectViewCommand {

    data class MoveCamera(val coordinates: List<DGisCoordinates>, val animated: Boolean) : TransitZoneSelectViewCommand()

    data class SetMapPadding(val bottom: Int) : TransitZoneSelectViewCommand()

    data class ShowZone(val data: GeoZoneData) : TransitZoneSelectViewCommand()

    data class ShowPins(val options: List<DGisMarkers.Options>) : TransitZoneSelectViewCommand()

    /**
     * The callback receives a String when the error's action is clicked.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : TransitZoneSelectViewCommand()
}

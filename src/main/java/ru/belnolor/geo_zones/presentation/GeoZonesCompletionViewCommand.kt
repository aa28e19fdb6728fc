/*
 * Commands the completion screen sends to its view: exit, show map markers, show zone data on the
 * map, move the camera over a list of coordinates with or without animation, or show an error that
 * reports the pressed action back to a callback.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.util.data.LatLon

sealed class GeoZonesCompletionViewCommand {

    object Exit : GeoZonesCompletionViewCommand()

    data class ShowPins(
        val options: List<DGisMarkers.Options>,
    ) : GeoZonesCompletionViewCommand()

    data class ShowZone(
        val data: GeoZoneData,
    ) : GeoZonesCompletionViewCommand()

    data class MoveCamera(
        val coordinates: List<LatLon>,
        val animated: Boolean,
    ) : GeoZonesCompletionViewCommand()

    /**
     * onActionClick runs with the id of the error action the user pressed ("retry" or another).
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : GeoZonesCompletionViewCommand()
}

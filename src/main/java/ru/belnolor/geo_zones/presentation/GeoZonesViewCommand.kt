/*
 * One-off commands sent from the view model to the geo-zones screen. They move the camera over
 * coordinates, draw pins or a zone, show an error with an action callback, collapse the sheet or
 * leave the screen.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.util.data.LatLon

sealed class GeoZonesViewCommand{

    data class MoveCamera(val coordinates: List<LatLon>, val animated: Boolean) : GeoZonesViewCommand()

    data class ShowPins(val options: List<DGisMarkers.Options>) : GeoZonesViewCommand()

    data class ShowZone(val data: GeoZoneData) : GeoZonesViewCommand()

    /**
     * The callback receives the id of the clicked action ("retry" or another).
     */
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : GeoZonesViewCommand()

    object CollapseSheet : GeoZonesViewCommand()

    object Exit : GeoZonesViewCommand()
}

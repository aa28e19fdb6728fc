package ru.belnolor.geo_zones.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.util.data.LatLon

/**
 * One-shot instructions for the view, kept apart from the persistent view state.
 */
sealed class GeoZonesViewCommand{

    data class MoveCamera(val coordinates: List<LatLon>, val animated: Boolean) : GeoZonesViewCommand()

    data class ShowPins(val options: List<Any>) : GeoZonesViewCommand()

    data class ShowZone(val data: GeoZoneData) : GeoZonesViewCommand()

    /**
     * The callback receives the shown error back when its action is clicked.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (UiError) -> Unit) : GeoZonesViewCommand()

    object CollapseSheet : GeoZonesViewCommand()

    object Exit : GeoZonesViewCommand()
}

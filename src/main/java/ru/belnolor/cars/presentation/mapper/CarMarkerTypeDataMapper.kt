/*
 * Picks which car marker layers the map shows, based on zoom, navigation, free-cars mode, focus,
 * preview and rent state. Zoom-based choices go to CarMarkerZoomTypesMapper.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.map_new.domain.entity.NavigationMode

class CarMarkerTypeDataMapper(
    private val zoomTypesMapper: CarMarkerZoomTypesMapper,
) {

    /**
     * Branches are checked in order, so navigation beats free-cars mode, which beats rent and
     * focus. For example, navigation enabled during a rent still yields HIGHLIGHT and
     * LOCATION_PIN.
     */
    fun resolveDataTypes(
        latestZoom: Float,
        navigationMode: NavigationMode,
        freeCarsMode: FreeCarsMode,
        focusedCarId: String?,
        previewCarId: String?,
        hasRent: Boolean,
    ): List<CarDataType> = when {
        navigationMode is NavigationMode.Enabled -> listOf(
            CarDataType.HIGHLIGHT,
            CarDataType.LOCATION_PIN,
        )

        freeCarsMode is FreeCarsMode.On -> when (previewCarId) {
            null -> zoomTypesMapper.getTypesForZoomLevel(latestZoom)
            else -> zoomTypesMapper.getTypesForRawZoom(latestZoom)
        }

        hasRent -> listOf(CarDataType.CAR)

        focusedCarId != null -> zoomTypesMapper.getTypesForRawZoom(latestZoom)

        else -> zoomTypesMapper.getTypesForZoomLevel(latestZoom)
    }

    /**
     * Returns the focused car mapped to CAR and LOCK only in free-cars mode with a non-null id;
     * every other case gives an empty map.
     */
    fun focusedCarTypes(freeCarsMode: FreeCarsMode, focusedCarId: String?) = when {
        freeCarsMode is FreeCarsMode.On -> when (focusedCarId) {
            null -> emptyMap()
            else -> mapOf(CarId.of(focusedCarId) to listOf(CarDataType.CAR, CarDataType.LOCK))
        }

        else -> emptyMap()
    }
}

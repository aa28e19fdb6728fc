/*
 * Bundles the inputs for the cars screen's map controls into one immutable value: location grant
 * and positions, camera, visibility flags, bottom padding, free-cars and navigation modes,
 * readiness, controls data and unread message count. Being a data class, it is updated by copying
 * with changed fields.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.MapControlsData
import ru.belnolor.cars.presentation.data.CarsDataReadyState
import ru.belnolor.cars.presentation.data.CarsNavigationMode
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.util.data.LatLon

/**
 * Both locations and the camera are nullable and stay null until they are known.
 */
data class CarsControlsViewPayload(
    val grandLocation: Boolean,
    val userLocation: LatLon?,
    val rentCarLocation: LatLon?,
    val camera: MapCamera?,
    val showControls: Boolean,
    val showLocation: Boolean,
    val showFilters: Boolean,
    val bottomActionsPadding: Int,
    val freeCarsMode: FreeCarsMode,
    val navigationMode: CarsNavigationMode,
    val dataReadyState: CarsDataReadyState,
    val isMapReady: Boolean,
    val controlsData: MapControlsData,
    val unreadMessagesCount: Int,
) {
    companion object {
        /**
         * Builds the starting snapshot. Controls and the location button are shown, filters are
         * hidden, both modes are NotAllowed, no location, camera or map readiness is set yet, and
         * padding and unread count are zero.
         */
        fun createDefault(): CarsControlsViewPayload {
            return CarsControlsViewPayload(
                grandLocation = false,
                userLocation = null,
                rentCarLocation = null,
                camera = null,
                showControls = true,
                showLocation = true,
                showFilters = false,
                bottomActionsPadding = 0,
                freeCarsMode = FreeCarsMode.NotAllowed,
                navigationMode = CarsNavigationMode.NotAllowed,
                dataReadyState = CarsDataReadyState(false, false, true, true),
                isMapReady = false,
                controlsData = MapControlsData.empty(),
                unreadMessagesCount = 0
            )
        }
    }
}

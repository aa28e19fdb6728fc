/*
 * Holds the map options for one trip's route. It starts with an empty default camera, then
 * replaces the options with ones mapped from the route params once prepared.
 */
package ru.belnolor.trips.presentation.trip_route

import br1.TripRouteState
import cr1.TripRouteMapOptionsMapper
import oj1.MapOptions
import qc0.MapCamera
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import t90.mutableLiveDataOf
import xf1.TripRouteParams

class TripRouteViewModel(
    private val params: TripRouteParams,
    private val tripRouteMapOptionsMapper: TripRouteMapOptionsMapper,
) : BaseRxViewModel() {

    val state = mutableLiveDataOf(TripRouteState(MapOptions("", MapCamera.Defaults.initial(), emptyList())))

    override fun onPrepare() {
        super.onPrepare()
        // Maps with an empty key, the same key as the initial options.
        state.value = state.value?.withMapOptions(
            tripRouteMapOptionsMapper.map("", params.mapParams),
        )
    }
}

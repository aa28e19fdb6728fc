/*
 * Keeps a car-to-gas-station route on the map while the current rent is in the
 * RentState.Refuel.OnWay state. Each rent emission is compared with the station id and car
 * position stored for the last drawn route. A change in either, or no stored station, sends a
 * ShowRoute intent and records the pending route type; a missing car position or station sends
 * HideRoute instead. Leaving the refuel state hides the route and resets both caches. The
 * collection runs in the caller's scope, is registered with the jobs holder under a fixed key, and
 * its errors are swallowed by ignoreError.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarRouteParams
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

internal class StartObserveGasStationRouteEffect(
    private val rentObserver: RentObserver,
    private val gasStationsInteractor: GasStationsInteractor,
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveGasStationRoute> {

    /**
     * Car position of the last drawn route. It starts as a null position and is set back to one
     * when the refuel state ends.
     */
    private val positionCache = InMemoryCache<CachedPosition>(CachedPosition(null))
    /**
     * Station id of the last drawn route. Empty means no route is tracked, so the next refuel
     * emission always draws one.
     */
    private val gasStationIdCache = InMemoryCache<Option<GasStationId>>(Option.empty())
    override fun apply(
        intent: MapIntent.StartObserveGasStationRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        rentObserver.rentFlow
            .onEach { currentRent ->
                val gasStationId = gasStationIdCache.value?.value
                // Null when there is no rent or the rent is in any state other than Refuel.OnWay;
                // this null selects the hide branch below.
                val gasStationIdFromRent = (currentRent?.state as? RentState.Refuel.OnWay)?.stationId
                val currentPosition = positionCache.value?.latLon
                val carPosition = currentRent?.car?.location?.latLon
                // The hide runs on every such emission, so a run of non-refuel rents sends a
                // HideRoute intent for each one.
                if (gasStationIdFromRent == null) {
                    hideRoute(intentsOut)
                    gasStationIdCache.value = Option.empty()
                    positionCache.value = CachedPosition(null)
                } else {
                    // Redraws only on a change, with positions compared by equals. For example, if
                    // the station stays the same and the car moves from A to B, a new route is
                    // drawn from B. If the station and position are both unchanged, nothing is
                    // sent.
                    if (carPosition != currentPosition || gasStationId == null || gasStationIdFromRent != gasStationId) {
                        // Both caches are written before the suspending station lookup. A later
                        // emission with the same inputs does not repeat the lookup, even if this
                        // one ends up hiding the route.
                        gasStationIdCache.value = Option(gasStationIdFromRent)
                        positionCache.value = CachedPosition(carPosition)
                        showRouteOrHide(intentsOut, carPosition, gasStationIdFromRent)
                        // The route type is published after the show-or-hide intents. It pairs the
                        // fixed route id with this station's route type.
                        carRouteTypePublisher.setPendingRouteType(
                            RouteId.CAR_TO_GAS_STATION to CarsMapRouteType.CarToGasStation(
                                gasStationIdFromRent.value
                            )
                        )
                    }
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("gas_station_route_observe", jobsHolder)
    }

    /**
     * Only latLon is read from this holder, and comparisons in apply use that value, not the
     * holder itself.
     */
    inner class CachedPosition(val latLon: LatLon?)

    private fun hideRoute(intentsOut: (List<MapIntent>) -> Unit) {
        val hideRouteIntent = MapIntent.HideRoute(RouteId.CAR_TO_GAS_STATION)
        intentsOut(listOf(hideRouteIntent))
    }

    /**
     * Looks up the station by its raw id and, when the car position and the station position are
     * both known, shows a bound route between them.
     */
    private suspend fun showRouteOrHide(intentsOut: (List<MapIntent>) -> Unit, start: LatLon?, gasStationId: GasStationId) {
        val gasStation = gasStationsInteractor.getGasStation(gasStationId.value)
        val destination = gasStation?.position
        if (start != null && destination != null) {
            intentsOut(
                listOf(
                    MapIntent.ShowRoute(
                        CarRouteParams(
                            type = CarsMapRouteType.CarToGasStation(gasStationId.value),
                            origin = start,
                            destination = destination,
                            bound = true
                        )
                    )
                )
            )
        } else {
            // Runs when the car position is null, the station is not found, or the station has no
            // position.
            hideRoute(intentsOut)
        }
    }
}

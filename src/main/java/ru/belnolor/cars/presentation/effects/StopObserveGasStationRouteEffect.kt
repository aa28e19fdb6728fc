/*
 * Stops the observation of the car-to-gas-station route. It cancels the keyed route job, then
 * resets the pending route type for that route through the CarRouteTypePublisher.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Takes the route type publisher as well as the JobsHolder, because stopping also has to reset the
 * published route state for this route.
 */
internal class StopObserveGasStationRouteEffect(
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveGasStationRoute> {
    override fun apply(
        intent: MapIntent.StopObserveGasStationRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only gas_station_route_observe is cancelled. The user-to-car route job runs under
        // route_observe and is not affected.
        jobsHolder.cancel("gas_station_route_observe")
        // The pending type for CAR_TO_GAS_STATION is set to null, as a pair of route id and null.
        // It runs after the cancel, in that order.
        carRouteTypePublisher.setPendingRouteType(RouteId.CAR_TO_GAS_STATION to null)
    }
}

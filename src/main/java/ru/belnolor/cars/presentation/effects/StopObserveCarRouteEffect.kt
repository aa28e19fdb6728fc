/*
 * Stops the observation of the user-to-car route. It cancels the keyed route job, then resets the
 * pending route type for that route through the CarRouteTypePublisher.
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
 * published route state.
 */
internal class StopObserveCarRouteEffect(
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveRoute> {
    override fun apply(
        intent: MapIntent.StopObserveRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only the route_observe job is cancelled. The gas station route job runs under its own
        // key and keeps running.
        jobsHolder.cancel("route_observe")
        // The pending type for USER_TO_CAR is set to null, as a pair of route id and null. It runs
        // after the cancel, in that order.
        carRouteTypePublisher.setPendingRouteType(RouteId.USER_TO_CAR to null)
    }
}

/*
 * Turns the rent stream into map intents instead of drawing anything itself. Each rent is reduced
 * to the booked car's id or null, repeated values are dropped, and the result goes back out
 * through intentsOut for the route effects to act on. The collecting coroutine runs in the given
 * scope, and its job is kept in jobsHolder under a fixed key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Starts the user-to-car route while a car is booked (the user walks to it) and stops and hides it
 * once the booking ends; StopObserveTriggerRouteEffect cancels this observation.
 */
internal class StartObserveTriggerRouteEffect(
    private val rentObserver: RentObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveTriggerRoute> {

    override fun apply(
        intent: MapIntent.StartObserveTriggerRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // A missing rent, a rent without a car id, and a rent in any state but Book all give null.
        // Because of distinctUntilChanged, the route starts once per booked car and the stop pair
        // is sent once per change to null, not on every rent update. For example, Book for car
        // "42" emitted twice and then another state yields one start and then one stop.
        rentObserver.rentFlow
            .map { rent -> rent?.car?.id?.takeIf { rent.state is RentState.Book } }
            .distinctUntilChanged()
            .onEach { bookedCarId ->
                if (bookedCarId != null) {
                    intentsOut(listOf(MapIntent.StartObserveRoute(CarId(bookedCarId))))
                } else {
                    intentsOut(listOf(MapIntent.StopObserveRoute, MapIntent.HideRoute(RouteId.USER_TO_CAR)))
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob(key = "trigger_route_observe", jobsHolder = jobsHolder)
    }
}

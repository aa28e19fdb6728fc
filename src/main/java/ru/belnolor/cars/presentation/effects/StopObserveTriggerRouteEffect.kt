/*
 * Handles MapIntent.StopObserveTriggerRoute by cancelling the route-trigger observer through the
 * shared JobsHolder. Nothing is read from the intent and no payload, command or intent is emitted,
 * so the whole effect is a single keyed cancel.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class StopObserveTriggerRouteEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveTriggerRoute> {

    override fun apply(
        intent: MapIntent.StopObserveTriggerRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Cancellation goes by string key alone, so this literal must stay identical to the one
        // used when the route-trigger job was registered.
        jobsHolder.cancel("trigger_route_observe")
    }
}

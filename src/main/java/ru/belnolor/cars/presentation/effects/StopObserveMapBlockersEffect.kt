/*
 * Stops both app-blocker step observers in response to
 * MapIntent.StartAppBlockerStep.ObserveStopAppBlockerSteps by cancelling two keyed jobs in the
 * shared JobsHolder. Payloads, commands and intents are left untouched.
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

internal class StopObserveMapBlockersEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartAppBlockerStep.ObserveStopAppBlockerSteps> {

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.ObserveStopAppBlockerSteps,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Each call handles one key: this one is for the completed-steps observer and the next is
        // for the overlay-map observer. Both literals have to match their registration keys for
        // both jobs to be reached.
        jobsHolder.cancel("step_blockers_completed_steps_observe")
        jobsHolder.cancel("step_blockers_overlay_map_observe")
    }
}

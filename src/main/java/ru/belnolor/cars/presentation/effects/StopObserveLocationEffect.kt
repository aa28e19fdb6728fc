/*
 * Stops location observation for MapIntent.StopObserveLocation by asking the shared JobsHolder to
 * cancel the job held under one fixed string key. It reads no payload and emits no payload,
 * command or intent.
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

internal class StopObserveLocationEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveLocation> {

    override fun apply(
        intent: MapIntent.StopObserveLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The holder is addressed only by this literal, so it has to match exactly the key the
        // location observer was registered under.
        jobsHolder.cancel("location_observe_job")
    }
}

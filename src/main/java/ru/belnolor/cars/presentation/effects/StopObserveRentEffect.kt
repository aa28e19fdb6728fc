/*
 * Ends rent observation for MapIntent.StopObserveRent by cancelling the job that the shared
 * JobsHolder keeps under a fixed key. The effect is synchronous and touches neither payloads nor
 * output callbacks.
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

internal class StopObserveRentEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveRent> {

    override fun apply(
        intent: MapIntent.StopObserveRent,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This literal is the only link to the rent-observing job. Renaming the key where that job
        // is registered means changing it here too.
        jobsHolder.cancel("rent_observe_job")
    }
}

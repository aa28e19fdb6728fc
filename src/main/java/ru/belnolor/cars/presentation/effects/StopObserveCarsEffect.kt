/*
 * Stops the observation of the cars data by cancelling the job held under the data_observe key in
 * the shared JobsHolder. Nothing else changes.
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

/**
 * Relies on the JobsHolder instance that the cars observer registered its job with. A different
 * holder would not have that job.
 */
internal class StopObserveCarsEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveCars> {
    override fun apply(
        intent: MapIntent.StopObserveCars,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // data_observe has to match the observer's registration key exactly. Otherwise the cars
        // data observation goes on running.
        jobsHolder.cancel("data_observe")
    }
}

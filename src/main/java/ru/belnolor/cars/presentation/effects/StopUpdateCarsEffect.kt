/*
 * Stops car updating for MapIntent.StopUpdateCars by cancelling the job kept under one key in the
 * shared JobsHolder. No payload is read or written and nothing is emitted.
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

internal class StopUpdateCarsEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopUpdateCars> {

    override fun apply(
        intent: MapIntent.StopUpdateCars,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This key is distinct from update_cars_markers_data, which
        // StopUpdateCarsMarkersDataEffect cancels separately. Stopping both jobs takes both
        // intents.
        jobsHolder.cancel("update_cars")
    }
}

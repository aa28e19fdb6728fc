/*
 * Stops the car-markers data update for MapIntent.StopUpdateCarsMarkersData by cancelling its
 * keyed job in the shared JobsHolder. The effect reads nothing from the intent or payloads and
 * emits no output.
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

internal class StopUpdateCarsMarkersDataEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopUpdateCarsMarkersData> {

    override fun apply(
        intent: MapIntent.StopUpdateCarsMarkersData,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The literal must equal the registration key of the markers-data job. It differs from
        // update_cars, so the plain car update is left to StopUpdateCarsEffect.
        jobsHolder.cancel("update_cars_markers_data")
    }
}

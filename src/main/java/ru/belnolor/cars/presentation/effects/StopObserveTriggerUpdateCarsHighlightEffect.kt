/*
 * Responds to MapIntent.StopObserveTriggerUpdateCarsHighlight by cancelling, through the shared
 * JobsHolder, the job that watches for cars-highlight update triggers. It runs synchronously
 * inside apply and produces no state or output.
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

internal class StopObserveTriggerUpdateCarsHighlightEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveTriggerUpdateCarsHighlight> {

    override fun apply(
        intent: MapIntent.StopObserveTriggerUpdateCarsHighlight,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This key differs from cars_highlight_load, which StopUpdateCarsHighlightEffect cancels.
        // The two effects therefore address separate entries, and stopping the trigger observer is
        // not the same as stopping a highlight load.
        jobsHolder.cancel("observe_cars_highlight_update_trigger")
    }
}

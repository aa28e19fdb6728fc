/*
 * Cancels loading of car highlights for MapIntent.StopUpdateCarsHighlight via the shared
 * JobsHolder. It is a single synchronous call with no payload changes and no emitted commands or
 * intents.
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

internal class StopUpdateCarsHighlightEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopUpdateCarsHighlight> {

    override fun apply(
        intent: MapIntent.StopUpdateCarsHighlight,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This entry is separate from observe_cars_highlight_update_trigger, which
        // StopObserveTriggerUpdateCarsHighlightEffect cancels, so each effect reaches only its own
        // job.
        jobsHolder.cancel("cars_highlight_load")
    }
}

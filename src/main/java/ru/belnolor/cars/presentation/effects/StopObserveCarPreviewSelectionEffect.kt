/*
 * Ends the observation of car preview selection along with the observation of the map view state,
 * by cancelling two keyed jobs in the shared JobsHolder.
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
 * Depends only on the JobsHolder, so it can stop jobs that other effects registered, but it cannot
 * start them.
 */
internal class StopObserveCarPreviewSelectionEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveCarPreviewSelection> {
    override fun apply(
        intent: MapIntent.StopObserveCarPreviewSelection,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Both jobs are cancelled on every apply. As a result, map view state observation always
        // stops together with preview selection observation.
        jobsHolder.cancel("observe_car_preview_selection")
        // This second key has to match the one the map view state observer was registered under.
        jobsHolder.cancel("observe_map_view_state")
    }
}

/*
 * Links a trigger source to the highlight loader. Nothing is computed here: each trigger's value
 * is ignored, and only its arrival matters, becoming one MapIntent.StartUpdateCarsHighlight sent
 * through intentsOut. The collection runs in the given scope, and its job is kept in jobsHolder.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Handles MapIntent.StartObserveTriggerUpdateCarsHighlight: each highlight update trigger (new
 * cars, a single refresh while loading is not allowed) starts a highlight update. The observer runs
 * under "observe_cars_highlight_update_trigger", which StopObserveTriggerUpdateCarsHighlightEffect
 * cancels.
 */
internal class StartObserveTriggerUpdateCarsHighlightEffect(
    private val triggerObserver: CarsHighlightUpdateTriggerObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveTriggerUpdateCarsHighlight> {

    override fun apply(
        intent: MapIntent.StartObserveTriggerUpdateCarsHighlight,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only the trigger observer and intentsOut are used; the other parameters of apply are
        // ignored. Every emission sends a fresh intent with no de-duplication, so two triggers in
        // a row ask for two highlight updates.
        triggerObserver.observeHighlightUpdateTrigger()
            .onEach { intentsOut(listOf(MapIntent.StartUpdateCarsHighlight)) }
            .launchIn(coroutineScope)
            .registerJob("observe_cars_highlight_update_trigger", jobsHolder)
    }
}

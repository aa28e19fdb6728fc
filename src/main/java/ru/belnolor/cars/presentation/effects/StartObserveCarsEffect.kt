/*
 * Turns every cars state emission from the map mediator into a StartUpdateCarsMarkersData intent,
 * so the marker update itself is done by whatever handles that intent. Errors in the stream are
 * ignored, and the collecting job is registered under the key "data_observe".
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarsEffect(
    private val mediator: MapMediator,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.StartObserveCars> {

    override fun apply(
        intent: MapIntent.StartObserveCars,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The emitted state is not read. Each emission sends one intent, so a burst of state
        // changes produces the same number of repeated update intents.
        mediator.observeCarsState()
            .onEach {
                intentsOut(listOf(MapIntent.StartUpdateCarsMarkersData))
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob(key = "data_observe", jobsHolder = jobsHolder)
    }
}

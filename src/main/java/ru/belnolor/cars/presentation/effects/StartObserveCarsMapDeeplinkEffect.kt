/*
 * Turns each deeplink observed for the cars map into a HandleDeeplink map intent and sends it back
 * through intentsOut, so deeplinks are handled by the same intent pipeline as other map actions.
 * The collection runs in the supplied scope, and its job is registered in jobsHolder under a fixed
 * key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkObserver
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarsMapDeeplinkEffect(
    private val carsMapDeeplinkObserver: CarsMapDeeplinkObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveCarsMapDeeplink> {

    override fun apply(
        intent: MapIntent.StartObserveCarsMapDeeplink,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Each deeplink is sent as its own one-element list, since intentsOut takes a batch of
        // intents. The intents keep the order in which the observer emits the deeplinks.
        carsMapDeeplinkObserver.observeDeeplink()
            .onEach { deeplink ->
                intentsOut(listOf(MapIntent.HandleDeeplink(deeplink)))
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("observe_cars_map_deeplink", jobsHolder)
    }
}

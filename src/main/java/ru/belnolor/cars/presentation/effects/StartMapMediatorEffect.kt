/*
 * Handles a StartMapMediator intent by telling the map mediator to start. None of the payloads,
 * commands, intents or the scope passed in are used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class StartMapMediatorEffect(
    private val mapMediator: MapMediator,
) : MapEffect<MapIntent.StartMapMediator> {

    override fun apply(
        intent: MapIntent.StartMapMediator,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // No coroutine scope is passed here, so where and how long the mediator's work runs is
        // decided inside MapMediator.
        mapMediator.startAll()
    }
}

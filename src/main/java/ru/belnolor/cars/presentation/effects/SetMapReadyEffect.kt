/*
 * Forwards the map's ready flag to MapReadyStatePublisher and, once the map is ready, asks for the
 * map mediator to be started by emitting MapIntent.StartMapMediator. It runs synchronously and
 * touches neither payload nor any view command.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.domain.interactor.MapReadyStatePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class SetMapReadyEffect(
    private val mapReadyStatePublisher: MapReadyStatePublisher
) : MapEffect<MapIntent.SetMapReady> {

    override fun apply(
        intent: MapIntent.SetMapReady,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        mapReadyStatePublisher.publishMapReady(intent.ready)
        // The flag is published first in both cases; only a ready map triggers StartMapMediator,
        // and a false flag emits no intent.
        when {
            intent.ready -> intentsOut(listOf(MapIntent.StartMapMediator))
            else -> Unit
        }
    }
}

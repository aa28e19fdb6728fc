/*
 * Stops the map mediator when a StopMapMediator intent is applied. The work runs directly inside
 * apply, without launching a coroutine or registering a job.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Its only dependency is a MapMediator, the same type whose carsData the marker update effect
 * reads.
 */
internal class StopMapMediatorEffect(
    private val mapMediator: MapMediator,
) : MapEffect<MapIntent.StopMapMediator> {
    override fun apply(
        intent: MapIntent.StopMapMediator,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // stopAll runs on the caller's thread. The payload, command and intent callbacks are not
        // touched, so the view state stays as it was.
        mapMediator.stopAll()
    }
}

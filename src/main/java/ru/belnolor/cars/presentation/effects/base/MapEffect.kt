/*
 * Defines the contract for effects that respond to one map intent type. Each effect gets the
 * intent, a coroutine scope, dispatchers, readers for the current objects and controls payloads,
 * and sinks for new payloads, view commands and follow-up intents.
 */
package ru.belnolor.cars.presentation.effects.base

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.util.domain.DispatchersProvider

interface MapEffect<T> {

    /**
     * The payload readers are lambdas rather than values, so an effect can read the current state
     * at any point, including after suspending.
     */
    fun apply(
        intent: T,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    )
}

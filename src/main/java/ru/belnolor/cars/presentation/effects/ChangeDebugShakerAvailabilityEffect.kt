/*
 * Map effect that forwards the availability flag from a SetDebugShakerAvailable intent to the
 * debug shaker publisher. None of the payload, command or intent callbacks are used, so the effect
 * changes no map state itself; its only result is the published flag.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher
import ru.belnolor.util.domain.DispatchersProvider

internal class ChangeDebugShakerAvailabilityEffect(
    private val debugShakerPublisher: DebugShakerPublisher
) : MapEffect<MapIntent.SetDebugShakerAvailable> {

    override fun apply(
        intent: MapIntent.SetDebugShakerAvailable,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The boolean is passed through unchanged; listeners of the publisher decide what it
        // means.
        debugShakerPublisher.publishAvailability(intent.available)
    }
}

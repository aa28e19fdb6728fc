/*
 * Mirrors the controls-data stream into the controls payload. Each emitted value replaces
 * controlsData in a copy of the current payload and leaves the other fields as they were.
 * Collection is launched in the given scope, with the stream wrapped by ignoreError.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.MapControlsDataObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveMapControlsEffect(
    private val mapControlsObserver: MapControlsDataObserver
) : MapEffect<MapIntent.ObserveMapControls> {

    override fun apply(
        intent: MapIntent.ObserveMapControls,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The payload is read again at each emission, so fields changed meanwhile by other
        // effects, such as visibility flags, are kept rather than overwritten.
        mapControlsObserver.observeControlsData().onEach { data ->
            controlsPayloadOut.invoke(
                controlsPayloadIn().copy(controlsData = data)
            )
        }.ignoreError().launchIn(coroutineScope)
    }
}

/*
 * Copies the current free cars mode into both view payloads. On each emitted mode it reads the
 * controls payload and writes back a copy with the new mode and a showControls flag. It then reads
 * the objects payload and writes back a copy with only the mode changed. Each copy starts from the
 * payload read just before it, so fields set elsewhere are kept.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn

internal class ObserveFreeCarsModeEffect(
    private val freeCarsModeObserver: FreeCarsModeObserver,
) : MapEffect<MapIntent.ObserveFreeCarsMode> {

    override fun apply(
        intent: MapIntent.ObserveFreeCarsMode,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // showControls is true only for Off or NotAllowed. For example, Off gives true, and any
        // other mode gives false.
        freeCarsModeObserver.observeFreeCarsMode()
            .onEach { calculationMode ->
                controlsPayloadOut(
                    controlsPayloadIn()
                        .copy(
                            showControls = calculationMode.isIn(
                                FreeCarsMode.Off,
                                FreeCarsMode.NotAllowed,
                            ),
                            freeCarsMode = calculationMode,
                        )
                )

                // The objects payload is written in a separate call after the controls one, so
                // each emission produces two payload updates in this order.
                objectsPayloadOut(
                    objectsPayloadIn()
                        .copy(
                            freeCarsMode = calculationMode,
                        )
                )
            }
            .launchIn(coroutineScope)
    }
}

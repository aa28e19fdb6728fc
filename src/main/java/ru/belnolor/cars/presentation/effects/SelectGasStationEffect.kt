/*
 * Starts a ride to the selected gas station in a coroutine. While the request runs, the gasStation
 * flag in the controls payload's dataReadyState is false, and it is set back to true when the
 * attempt ends. A failure becomes an error command whose retry action restarts the whole sequence
 * with the same intent, scope and callbacks. Every payload change is a read-copy-write through the
 * in and out lambdas.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.gas_stations.domain.interactor.StartRideToGasStationInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class SelectGasStationEffect(
    private val startRideToGasStationInteractor: StartRideToGasStationInteractor,
    private val errorUiMapper: ErrorUiMapper
) : MapEffect<MapIntent.SelectGasStation> {

    override fun apply(
        intent: MapIntent.SelectGasStation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // apply passes on only what the work needs, so the retry action can call
        // runSelectGasStation again without the parameters it ignores.
        runSelectGasStation(
            scope = coroutineScope,
            controlsPayloadIn = controlsPayloadIn,
            controlsPayloadOut = controlsPayloadOut,
            intent = intent,
            commandsOut = commandsOut
        )
    }

    private fun runSelectGasStation(
        scope: CoroutineScope,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        intent: MapIntent.SelectGasStation,
        commandsOut: (List<CarsViewCommand>) -> Unit
    ) {
        // The block first copies the current controls payload with gasStation set to false. It
        // then calls the interactor with the raw value of the gas station id.
        scope.launchWithStrategy(
            block = {
                val controlsPayload = controlsPayloadIn.invoke()
                controlsPayloadOut.invoke(
                    controlsPayload.copy(
                        dataReadyState = controlsPayload.dataReadyState.copy(
                            gasStation = false
                        )
                    )
                )
                startRideToGasStationInteractor.startRideToGasStation(intent.gasStationId.value)
            },
            onError = { error: Throwable ->
                commandsOut.invoke(
                    listOf(
                        CarsViewCommand.ShowError(
                            uiError = errorUiMapper.toUiError(error, retryable = true),
                            onActionClick = { retryId -> retryId.runIfRetry {
                                // Runs only when runIfRetry accepts the clicked id. It launches a
                                // new attempt in the same scope, which sets the flag to false
                                // again, and a repeated failure shows a fresh error command.
                                runSelectGasStation(
                                    scope = scope,
                                    controlsPayloadIn = controlsPayloadIn,
                                    controlsPayloadOut = controlsPayloadOut,
                                    intent = intent,
                                    commandsOut = commandsOut)
                                }
                            }
                        )
                    )
                )
            },
            onFinish = { markGasStationReady(controlsPayloadIn, controlsPayloadOut) },
        )
    }

    /**
     * Sets gasStation back to true; it is only called from onFinish, once the attempt has ended.
     */
    private fun markGasStationReady(
        controlsPayloadIn: () -> CarsControlsViewPayload,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit
    ) {
        // The payload is read again at finish time instead of reusing the one read in the block.
        // This keeps changes made to other fields in the meantime.
        val controlsPayload = controlsPayloadIn.invoke()
        // Only dataReadyState.gasStation changes. Every other field is copied as it is now.
        controlsPayloadOut.invoke(
            controlsPayload.copy(
                dataReadyState = controlsPayload.dataReadyState.copy(
                    gasStation = true
                )
            )
        )
    }
}

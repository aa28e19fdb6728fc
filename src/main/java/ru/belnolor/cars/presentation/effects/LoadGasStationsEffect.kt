/*
 * Loads gas stations in a coroutine launched on the given scope, hands the list to the markers
 * worker to build marker data, then publishes the list in the objects payload. Only the objects
 * payload is read and written, and failures are handled by a retry strategy with a fixed delay.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.worker.GasStationsMarkersWorker
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class LoadGasStationsEffect(
    private val markersWorker: GasStationsMarkersWorker,
    private val interactor: GasStationsInteractor,
) : MapEffect<MapIntent.LoadGasStations> {

    private companion object {
        /**
         * Delay in milliseconds (30 000, that is 30 seconds) given to the Retry error strategy
         * when loading fails.
         */
        const val RETRY_DELAY_MS = 30_000L
    }

    override fun apply(
        intent: MapIntent.LoadGasStations,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The payload is read only after the suspending load and marker build finish, so the copy
        // keeps fields changed in the meantime and replaces only gasStations. Marker data is built
        // before that list is published.
        coroutineScope.launchWithStrategy(
            block = {
                val gasStations = interactor.getGasStations()
                markersWorker.buildData(gasStations)

                val objectsPayload = objectsPayloadIn()
                objectsPayloadOut.invoke(objectsPayload.copy(gasStations = gasStations))
            },
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(RETRY_DELAY_MS),
        )
    }
}

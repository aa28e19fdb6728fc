/*
 * Watches car cover updates and uses each emission only as a signal. On each one it rebuilds
 * marker data from the mediator's current cars, caches the markers in the map data worker, and
 * pushes the current objects payload back out so the view redraws. Errors in the stream are
 * ignored, and the collecting job is registered under the fixed key "observe_cars_covers".
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.interactor.CarsCoversObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.mapper.CarsMarkersDataBuilder
import ru.belnolor.cars.presentation.worker.CarsMapDataWorker
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarCoversEffect(
    private val carsMarkersDataBuilder: CarsMarkersDataBuilder,
    private val mapMediator: MapMediator,
    private val carsMapDataWorker: CarsMapDataWorker,
    private val carsCoversObserver: CarsCoversObserver,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.StartObserveCarCovers> {

    override fun apply(
        intent: MapIntent.StartObserveCarCovers,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        (
            carsCoversObserver.observeCovers()
                .onEach {
                    // The emitted covers are not read; markers are built from the mediator's
                    // current car snapshot.
                    val markersData = carsMarkersDataBuilder.buildData(mapMediator.carsData.cars)
                    // Caching happens before the payload is emitted, so the new markers are
                    // already in the worker's cache when the payload goes out.
                    carsMapDataWorker.cacheMarkers(markersData.data)
                    // The payload is sent out unchanged, as the same object that was read; it
                    // serves only as a refresh trigger.
                    objectsPayloadOut(objectsPayloadIn())
                }
                .ignoreError()
                .launchIn(coroutineScope)
        ).registerJob(key = "observe_cars_covers", jobsHolder = jobsHolder)
    }
}

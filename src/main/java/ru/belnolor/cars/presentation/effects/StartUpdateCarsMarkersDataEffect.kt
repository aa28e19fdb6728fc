/*
 * Refreshes the car markers on the map from the mediator's current cars data, inside a coroutine
 * job registered with the shared JobsHolder. The job builds marker data, caches it in the markers
 * worker and re-emits the objects payload. For server or rent data only, it then loads any covers
 * the builder reported as not yet loaded and flags cars as ready in the controls payload. If
 * free-cars mode is awaiting activation, it also collapses the car card and switches the mode on.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.CarsData
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarsCoversLoader
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.mapper.CarsMarkersDataBuilder
import ru.belnolor.cars.presentation.worker.CarsMapDataWorker
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn

/**
 * Needs every collaborator up front, because apply itself only launches the job and returns at
 * once.
 */
internal class StartUpdateCarsMarkersDataEffect(
    private val mediator: MapMediator,
    private val markersWorker: CarsMapDataWorker,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val freeCarsModePublisher: FreeCarsModePublisher,
    private val carCardActionPublisher: CarCardActionPublisher,
    private val carsMarkersDataBuilder: CarsMarkersDataBuilder,
    private val carsCoversLoader: CarsCoversLoader,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartUpdateCarsMarkersData> {
    override fun apply(
        intent: MapIntent.StartUpdateCarsMarkersData,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The job is registered under the update_cars_markers_data key, so the same JobsHolder can
        // cancel it later by that key.
        coroutineScope.launchWithStrategy {
            // The cars data is read once, so the markers and the source check below come from the
            // same snapshot.
            val carsData = mediator.carsData
            val data = carsMarkersDataBuilder.buildData(carsData.cars)
            // The markers are cached before the payload is re-emitted, so the cache is already
            // filled when observers hear of the emit.
            markersWorker.cacheMarkers(data.data)
            // The current objects payload is emitted again without any change, which notifies
            // observers with no field being altered.
            objectsPayloadOut.invoke(objectsPayloadIn.invoke())
            // Only server or rent data goes on to load covers and mark the cars data ready; any
            // other source stops here after caching markers.
            if (!carsData.source.isIn(CarsData.Source.SERVER, CarsData.Source.RENT)) return@launchWithStrategy
            // Cover loading errors are ignored; the cars data is marked ready regardless
            runCatching { data.unloadedCovers?.let { carsCoversLoader.loadCovers(it) } }
            // The controls payload is copied with only dataReadyState.cars set to true. For
            // example, a state with cars false becomes one with cars true, and every other flag
            // keeps its value.
            controlsPayloadOut.invoke(
                controlsPayloadIn.invoke().copy(
                    dataReadyState = controlsPayloadIn.invoke().dataReadyState.copy(cars = true)
                )
            )
            // Every mode other than AwaitingOn is left as it is. In AwaitingOn, Collapse is
            // published before the mode turns On.
            if (freeCarsModeObserver.get() is FreeCarsMode.AwaitingOn) {
                carCardActionPublisher.publish(CarCardAction.Collapse)
                freeCarsModePublisher.publishFreeCarsMode(FreeCarsMode.On)
            }
        }.registerJob("update_cars_markers_data", jobsHolder)
    }
}

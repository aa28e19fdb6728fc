/*
 * Keeps a published flag saying whether the cars map may load or update cars. It is recomputed
 * when focus, camera, free-cars mode, rent map state, the car list or map readiness changes. apply
 * works the flag out once, then collects, in the given scope, a combine of seven observer flows.
 * Each emission discards its values and calls refreshMapUpdateAllowing, which gathers eight
 * current snapshots and hands the validator's result to the publisher. The job is registered in
 * jobsHolder under a fixed key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import ru.belnolor.cars.data.mapper.CarsMapUpdateAllowingValidator
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarsLoadAreaObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.MapReadyStateObserver
import ru.belnolor.cars.domain.interactor.RentMapUpdatesObserver
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarsMapUpdateAllowingEffect(
    private val carsMapUpdateAllowingPublisher: CarsMapUpdateAllowingPublisher,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val carsLoadAreaObserver: CarsLoadAreaObserver,
    private val carFocusObserver: CarFocusObserver,
    private val rentMapUpdatesObserver: RentMapUpdatesObserver,
    private val carsMapUpdateAllowingValidator: CarsMapUpdateAllowingValidator,
    private val carsModelsObserver: CarsModelsObserver,
    private val carsObserver: CarsObserver,
    private val mapReadyStateObserver: MapReadyStateObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveCarsMapUpdateAllowing> {

    override fun apply(
        intent: MapIntent.StartObserveCarsMapUpdateAllowing,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This call is needed because combine waits until all seven flows have emitted at least
        // once. Without it the publisher would hold no value until then.
        refreshMapUpdateAllowing()
        // rentMapUpdatesObserver contributes two flows here, status and updates. The load area and
        // car models have no flow in this combine, so a change to either of them alone does not
        // trigger a refresh; they are only read when another trigger fires.
        combine(
            carFocusObserver.observeFocusCleared(),
            carsMapCameraObserver.observeCameraEvents(),
            freeCarsModeObserver.observeFreeCarsMode(),
            rentMapUpdatesObserver.observeRentMapStatus(),
            rentMapUpdatesObserver.observeRentMapUpdates(),
            carsObserver.observeCars(),
            mapReadyStateObserver.observeMapReady(),
        ) {
            refreshMapUpdateAllowing()
        }
            .launchIn(coroutineScope)
            .registerJob("observe_map_update_allowing", jobsHolder)
    }

    /**
     * Inputs are passed in the validator's order: map readiness, whether rent updates are allowed,
     * whether they are pending, the focused car id, free-cars mode, camera state, load area and
     * models. All come from synchronous getters, so the verdict uses the state current at trigger
     * time.
     */
    private fun refreshMapUpdateAllowing() {
        carsMapUpdateAllowingPublisher.publishUpdateAllowed(
            carsMapUpdateAllowingValidator.isCarsLoadAllowed(
                mapReadyStateObserver.get(),
                rentMapUpdatesObserver.isUpdatesAllowed(),
                rentMapUpdatesObserver.isUpdatesPending(),
                carFocusObserver.getFocusedCarId(),
                freeCarsModeObserver.get(),
                carsMapCameraObserver.get(),
                carsLoadAreaObserver.get(),
                carsModelsObserver.get(),
            )
        )
    }
}

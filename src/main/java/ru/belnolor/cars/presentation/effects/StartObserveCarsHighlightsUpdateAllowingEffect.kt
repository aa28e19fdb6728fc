/*
 * Keeps a published flag saying whether car highlights on the map may be updated, and recomputes
 * it when related map, rent, mode, focus or car state changes. apply works the flag out once
 * straight away. It then collects, in the given scope, a combine of eight observer flows. Each
 * emission discards its values and calls refreshHighlightUpdateAllowing, which passes the
 * validator's verdict to the publisher. The collecting job is registered in jobsHolder under a
 * fixed key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.data.mapper.CarsHighlightUpdateAllowingValidator
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.MapReadyStateObserver
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarsHighlightsUpdateAllowingEffect(
    private val mediator: MapMediator,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val carsMapUpdateAllowingPublisher: CarsHighlightUpdateAllowingPublisher,
    private val carsHighlightUpdateAllowingValidator: CarsHighlightUpdateAllowingValidator,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val rentObserver: RentObserver,
    private val carFocusObserver: CarFocusObserver,
    private val carsObserver: CarsObserver,
    private val mapReadyStateObserver: MapReadyStateObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveCarsHighlightUpdateAllowing> {

    override fun apply(
        intent: MapIntent.StartObserveCarsHighlightUpdateAllowing,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // combine emits nothing until each of its eight flows has produced a value, so this call
        // gives the publisher a verdict before that first combined emission.
        refreshHighlightUpdateAllowing()
        // The focus, focus-cleared and car-list flows serve only as triggers. Their values never
        // reach the validator, but a change in any of them causes a fresh evaluation.
        combine(
            carsMapCameraObserver.observeCameraEvents(),
            mediator.observeCarsState(),
            rentObserver.rentFlow,
            freeCarsModeObserver.observeFreeCarsMode(),
            carFocusObserver.observeFocusCleared(),
            carFocusObserver.observeFocus(),
            carsObserver.observeCars(),
            mapReadyStateObserver.observeMapReady(),
        ) {
            refreshHighlightUpdateAllowing()
        }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("observe_cars_highlight_update_allowing", jobsHolder)
    }

    /**
     * The verdict depends on four snapshots: map readiness, free-cars mode, current rent and
     * camera state. Each is read through a getter at call time, so the result reflects state at
     * the moment of the trigger rather than the values the flows emitted.
     */
    private fun refreshHighlightUpdateAllowing() {
        carsMapUpdateAllowingPublisher.setHighlightUpdateAllowed(
            carsHighlightUpdateAllowingValidator.isHighlightAllowed(
                mapReadyStateObserver.get(),
                freeCarsModeObserver.get(),
                rentObserver.getCurrentRent(),
                carsMapCameraObserver.get(),
            )
        )
    }
}

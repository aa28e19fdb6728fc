package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.launchSafely
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Handles MapIntent.StartUpdateCarsHighlight: while highlight updates are allowed, loads the
 * highlights of the cars on the map under the "cars_highlight_load" job that
 * StopUpdateCarsHighlightEffect cancels, then rebuilds the markers so they show the new pins.
 */
internal class StartUpdateCarsHighlightEffect(
    private val mediator: MapMediator,
    private val carHighlightInteractor: CarHighlightInteractor,
    private val highlightUpdateAllowingObserver: CarsHighlightUpdateAllowingObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartUpdateCarsHighlight> {

    override fun apply(
        intent: MapIntent.StartUpdateCarsHighlight,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        if (!highlightUpdateAllowingObserver.isHighlightUpdateAllowed()) return
        coroutineScope.launchSafely {
            carHighlightInteractor.updateHighlights(mediator.carsData.cars)
            intentsOut(listOf(MapIntent.StartUpdateCarsMarkersData))
        }.registerJob("cars_highlight_load", jobsHolder)
    }
}

package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.interactor.CarsPublisher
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
 * Handles MapIntent.StartUpdateCars by loading the cars for the current map area under the
 * "update_cars" job that StopUpdateCarsEffect cancels; the loaded cars reach the markers through
 * the mediator's cars state.
 */
internal class StartUpdateCarsEffect(
    private val carsPublisher: CarsPublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartUpdateCars> {

    override fun apply(
        intent: MapIntent.StartUpdateCars,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        coroutineScope.launchSafely {
            carsPublisher.loadCars(allowParamsCache = true)
        }.registerJob("update_cars", jobsHolder)
    }
}

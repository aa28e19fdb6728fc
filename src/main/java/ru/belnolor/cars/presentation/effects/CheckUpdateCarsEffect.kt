/*
 * Decides how car updates restart when a CheckUpdateCars intent arrives. It reads whether map
 * updates are allowed and where the mediator's current car data came from. It answers only by
 * emitting follow-up intents or by triggering a highlight refresh, and no payload is read or
 * written.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.CarsData
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingObserver
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class CheckUpdateCarsEffect(
    private val mediator: MapMediator,
    private val carsMapUpdateAllowingObserver: CarsMapUpdateAllowingObserver,
    private val carsHighlightUpdateTriggerPublisher: CarsHighlightUpdateTriggerPublisher,
) : MapEffect<MapIntent.CheckUpdateCars> {
    override fun apply(
        intent: MapIntent.CheckUpdateCars,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // When updates are allowed and the data came from SERVER, there are two emissions: first
        // [StopUpdateCarsMarkersData, StopUpdateCars, StopUpdateCarsHighlight], then
        // [StartUpdateCars]. Any other source yields only [StartUpdateCars].
        if (carsMapUpdateAllowingObserver.isUpdateAllowed()) {
            // The stop list is emitted before the start list, so running server updates are
            // stopped before a new cycle is requested.
            if (mediator.carsData.source == CarsData.Source.SERVER) {
                intentsOut.invoke(
                    listOf(
                        MapIntent.StopUpdateCarsMarkersData,
                        MapIntent.StopUpdateCars,
                        MapIntent.StopUpdateCarsHighlight,
                    )
                )
            }
            intentsOut.invoke(listOf(MapIntent.StartUpdateCars))
        } else {
            // When updates are not allowed, only the highlight updates are stopped, and a single
            // highlight update is triggered instead.
            intentsOut.invoke(listOf(MapIntent.StopUpdateCarsHighlight))
            carsHighlightUpdateTriggerPublisher.triggerHighlightUpdate()
        }
    }
}

/*
 * Forwards location clicks from the cars map observer into the map intent pipeline. Each emission
 * becomes one HandleLocationClick intent with LocationActionState.Location, sent as a one-element
 * list through intentsOut so the intent handling runs it like a view event. The value emitted by
 * the observer is not read. Collection runs in the scope given to apply, and the payload and
 * command callbacks are unused.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.CarsMapLocationClickObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveLocationClickEffect(
    private val locationClickObserver: CarsMapLocationClickObserver,
) : MapEffect<MapIntent.ObserveLocationClick> {

    override fun apply(
        intent: MapIntent.ObserveLocationClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The intent is the same for every click, so two clicks send two identical intents.
        locationClickObserver.observeLocationClicks()
            .onEach { intentsOut(listOf(MapIntent.View.HandleLocationClick(LocationActionState.Location))) }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}

/*
 * Asks the map to reload points of interest each time their data is reported invalid. It does this
 * by feeding a LoadPoi intent back into the intent stream.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.poi.domain.interactor.PoiInvalidationObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObservePoiInvalidationEffect(
    private val poiInvalidationObserver: PoiInvalidationObserver,
) :
    MapEffect<MapIntent.ObservePoiInvalidation> {

    override fun apply(
        mapIntent: MapIntent.ObservePoiInvalidation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Every invalidation emission, whatever its value, produces one LoadPoi intent.
        // ignoreError sits after onEach, so errors from the source and from intentsOut both reach
        // it. launchIn keeps collecting until coroutineScope is cancelled.
        poiInvalidationObserver.observeInvalidations()
            .onEach { intentsOut(listOf(MapIntent.LoadPoi)) }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}

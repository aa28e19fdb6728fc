/*
 * Refreshes points of interest, keys them by PoiId, builds marker data from that map and caches it
 * in the markers worker, then publishes the same map in the objects payload. The refresh and
 * keying run on the default dispatcher. The rest runs in the launched coroutine's own context, and
 * failures are retried with a 5-second delay.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.mapper.PoiMarkersDataBuilder
import ru.belnolor.cars.presentation.worker.PoiMarkersWorker
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class LoadPoiEffect(
    private val interactor: PoiInteractor,
    private val markersDataBuilder: PoiMarkersDataBuilder,
    private val markersWorker: PoiMarkersWorker,
) : MapEffect<MapIntent.LoadPoi> {

    override fun apply(
        intent: MapIntent.LoadPoi,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The payload is read after all the suspending work, so the copy overwrites only pois and
        // keeps other fields current.
        coroutineScope.launchWithStrategy(
            block = {
                val pois = withContext(dispatchersProvider.default) {
                    // associateBy keeps the last item for a repeated id, so duplicate ids collapse
                    // to one entry. An empty result gives an empty map, which still replaces the
                    // previous pois.
                    interactor.refreshPois().associateBy { PoiId(it.id) }
                }

                val poiMapData = markersDataBuilder.buildData(pois)
                markersWorker.cachePois(poiMapData)

                val objectsPayload = objectsPayloadIn()
                objectsPayloadOut.invoke(objectsPayload.copy(pois = pois))
            },
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(5_000L),
        )
    }
}

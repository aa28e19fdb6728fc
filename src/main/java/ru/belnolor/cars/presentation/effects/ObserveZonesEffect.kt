/*
 * Merges geo zones into the map objects payload as they arrive. Each emission from the geo-zones
 * flow is re-keyed with toGeoZoneType and added to the current zones. The resulting copy of the
 * payload is then sent through objectsPayloadOut.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.geo_zones.domain.entity.toGeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ObserveZonesEffect(
    private val geoZonesInteractor: GeoZonesInteractor,
) : MapEffect<MapIntent.ObserveZones> {

    override fun apply(
        intent: MapIntent.ObserveZones,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        geoZonesInteractor.observeGeoZones()
            .onEach {
                val carsObjects = objectsPayloadIn()
                // Map plus keeps the old entries and lets the new ones win. For example, zones {A
                // to x} plus {A to y, B to z} gives {A to y, B to z}, so a zone missing from a
                // later emission stays in the payload. If two source keys convert to the same
                // type, mapKeys keeps the value of the latter one.
                objectsPayloadOut(carsObjects.copy(zones = carsObjects.zones + it.mapKeys { (key, _) -> key.toGeoZoneType() }))
            }
            .launchIn(coroutineScope)
    }
}

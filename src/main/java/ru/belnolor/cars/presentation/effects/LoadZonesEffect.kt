/*
 * Loads the driving, parking and paid geo zones concurrently when a load-zones intent arrives, and
 * merges them into the map's objects payload. Each type is fetched in its own async job on the
 * default dispatcher, either for the intent's car or in general. A failure becomes a logged null
 * instead of cancelling the other jobs. After all three finish, the current payload is read,
 * merged and pushed through objectsPayloadOut; the controls payload, commands and intents are left
 * alone.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class LoadZonesEffect(
    private val geoZonesInteractor: GeoZonesInteractor
) : MapEffect<MapIntent.LoadZones> {

    override fun apply(
        intent: MapIntent.LoadZones,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Failures that escape the block, such as from reading or writing the payload, go to
        // onError and then to the Retry strategy built with 5000L.
        coroutineScope.launchWithStrategy(
            {
                // Zone types that fail to load are kept in the map with a null zone
                val geoZones = listOf(
                    GeoZoneType.Driving,
                    GeoZoneType.Parking,
                    GeoZoneType.Paid
                ).map { geoZoneType ->
                    async(dispatchersProvider.default) {
                        // The cast also sits inside runCatching, so a type that is not
                        // GeoZoneLoadable is logged and ends up as null too.
                        val geoZone = runCatching {
                            // A non-null carId selects the zones for that car, with null as the
                            // third argument; otherwise the general zone for the type is
                            // requested.
                            if (intent.carId != null) {
                                geoZonesInteractor.loadGeoZonesForCar(
                                    geoZoneType as GeoZoneLoadable,
                                    intent.carId,
                                    null
                                )
                            } else {
                                geoZonesInteractor.getGeoZone(geoZoneType as GeoZoneLoadable)
                            }
                        }.onFailure { ex ->
                            Timber.e(ex, "Не удалось загрузить геозону: $geoZoneType")
                        }.getOrNull()

                        geoZoneType to geoZone
                    }
                }.awaitAll().toMap()

                // The payload is read only after awaitAll, so the merge applies to whatever it
                // holds once loading ends, not at launch. Example: old {Driving: a, X: b} with
                // loaded {Driving: c, Parking: null, Paid: d} gives {Driving: c, X: b, Paid: d}.
                val oldObjectsPayload = objectsPayloadIn()
                // Map plus overwrites existing entries for these three types and keeps any other
                // zone keys untouched; a type that failed to load drops its old zone.
                val newObjectsPayload = oldObjectsPayload.copy(
                    zones = (oldObjectsPayload.zones + geoZones)
                        .mapNotNull { (type, zone) -> zone?.let { type to it } }
                        .toMap()
                )
                objectsPayloadOut(newObjectsPayload)
            },
            onError = { Timber.d(it) },
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(5000L)
        )
    }
}

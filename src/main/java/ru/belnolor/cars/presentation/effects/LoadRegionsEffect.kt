/*
 * Handles the LoadRegions map intent by loading regions off the main thread and then either
 * choosing the current region from the user's location or redrawing region markers around the
 * region already selected. The current rent decides the path: location-based selection runs only
 * when the intent asks for it and no rent is active. Selection reports back only through new
 * intents, while marker updates go straight to RegionsMarkersWorker. Any exception in the block is
 * handled by the Retry(5000) error strategy.
 */
package ru.belnolor.cars.presentation.effects

import android.annotation.SuppressLint
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.RegionId
import ru.belnolor.cars.domain.utils.extension.findNearestRegion
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.worker.RegionsMarkersWorker
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Эффект загрузки информации о регионах
 */
internal class LoadRegionsEffect(
    private val regionsInteractor: RegionsInteractor,
    private val regionsMarkersWorker: RegionsMarkersWorker,
    private val userLocationInteractor: UserLocationInteractor,
    private val rentObserver: RentObserver
) : MapEffect<MapIntent.LoadRegions> {
    override fun apply(
        intent: MapIntent.LoadRegions,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        coroutineScope.launchWithStrategy(
            {
                withContext(dispatchersProvider.default) {
                    // Фетчим текущую аренду
                    val rent = rentObserver.fetchCurrentRent()

                    // getOrThrow turns a failed load into an exception, so the failure reaches the
                    // Retry strategy instead of continuing with no regions.
                    val regions = regionsInteractor.loadRegions(intent.allowCache).getOrThrow()

                    // Текущий регион инициализируем только по запросу и только вне аренды
                    val shouldInitRegion = intent.initCurrentRegion && rent == null
                    if (shouldInitRegion) {
                        initCurrentRegion(
                            intentsOut = intentsOut,
                            regions = regions
                        )
                        // The marker refresh below is skipped here because initCurrentRegion
                        // either refreshes the markers itself or emits SelectRegion.
                        return@withContext
                    }

                    // Обновляем маркеры регионов относительно выбранного региона
                    val selectedRegion = regionsInteractor.getCurrentRegion()
                    // This is null when no region is selected yet, and then no markers are drawn.
                    val currentRegionId = selectedRegion?.id?.let { RegionId(it).value }
                    if (currentRegionId != null) {
                        regionsMarkersWorker.updateMarkers(
                            currentRegionId = currentRegionId,
                            regions = regions.associateBy { it.id }
                        )
                    }
                }
            },
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(5000)
        )
    }

    /**
     * Для инициализации текущего региона нам необходима геолокация: по ней выбирается ближайший
     * регион, иначе остаётся уже выбранный.
     */
    @SuppressLint("MissingPermission")
    private suspend fun initCurrentRegion(
        intentsOut: (List<MapIntent>) -> Unit,
        regions: List<Region>
    ) {
        val lastLocation = userLocationInteractor.getLocation()
        val currentRegion = regionsInteractor.getCurrentRegion()

        // With a location and a non-empty list, the nearest region wins and may be null if
        // findNearestRegion finds none. Otherwise the stored region is kept, so its id matches and
        // only the markers are refreshed.
        val calculatedRegionId =
            if (lastLocation != null && regions.isNotEmpty()) {
                regions.findNearestRegion(lastLocation)?.id
            } else {
                currentRegion?.id
            }

        // A null id, meaning no location match and no stored region, leaves both the selection and
        // the markers untouched.
        if (calculatedRegionId != null) {
            // For example, if region 3 is stored and region 7 is nearest, SelectRegion(7) and then
            // MoveToInitialLocation are emitted in that order. Markers are not updated here.
            if (calculatedRegionId != currentRegion?.id) {
                intentsOut(
                    listOf(
                        MapIntent.SelectRegion(RegionId(calculatedRegionId), null),
                        MapIntent.MoveToInitialLocation
                    )
                )
            } else {
                // The id already matches the stored region, so no intent is sent and only the
                // markers are redrawn.
                val currentRegionId = RegionId(calculatedRegionId)
                regionsMarkersWorker.updateMarkers(
                    currentRegionId = currentRegionId.value,
                    regions = regions.associateBy { it.id }
                )
            }
        }
    }
}

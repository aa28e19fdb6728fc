/*
 * Handles a region selection on the cars map. It marks the region data as not ready, navigates to
 * the cars screen, publishes the chosen region id, moves the camera to the intent's target point
 * and then asks for the region list to be reloaded. All of this runs in one coroutine started with
 * launchWithStrategy, whose onFinish callback marks the region data ready again. A
 * SameRegionException only moves the map, while any other failure is shown as a retryable error
 * whose action reruns the same sequence. The map helpers are extensions on the commands sink, so
 * each one ends by sending one MoveMap command.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.withContext
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.settings.domain.error.SameRegionException
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionPublisher
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.deli_dgis.data.DGisCoordinates

/**
 * Map effect for MapIntent.SelectRegion; the coordinator and interactors are read through the
 * effect argument passed down to changeRegion and the map helpers.
 */
internal class SelectRegionEffect(
    private val coordinator: Coordinator<CarsPath>,
    private val changeRegionInteractor: ChangeRegionPublisher,
    private val regionsInteractor: RegionsInteractor,
    private val errorUiMapper: ErrorUiMapper
) : MapEffect<MapIntent.SelectRegion> {

    override fun apply(
        intent: MapIntent.SelectRegion,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        changeRegion(
            coroutineScope = coroutineScope,
            controlsPayloadIn = controlsPayloadIn,
            controlsPayloadOut = controlsPayloadOut,
            effect = this,
            dispatchersProvider = dispatchersProvider,
            region = intent,
            intentsOut = intentsOut,
            commandsOut = commandsOut
        )
    }

    /**
     * Every dependency is taken as a parameter so that the retry action can call this again with
     * exactly the same arguments, repeating the whole sequence from the start.
     */
    private fun changeRegion(
        coroutineScope: CoroutineScope,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        effect: SelectRegionEffect,
        dispatchersProvider: DispatchersProvider,
        region: MapIntent.SelectRegion,
        intentsOut: (List<MapIntent>) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit
    ) {
        // The steps run in order: the region flag is cleared before any suspending work, and
        // LoadRegions is requested only after the region was published and the map moved, so a
        // failure while publishing skips both.
        coroutineScope.launchWithStrategy(
            block = {
                val payload = controlsPayloadIn()
                controlsPayloadOut(payload.copy(dataReadyState = payload.dataReadyState.copy(region = false)))
                effect.coordinator.navigate(CarsPath.Cars)
                withContext(dispatchersProvider.default) {
                    // Publishing runs on the default dispatcher; execution returns to the scope's
                    // own context before the map command is sent.
                    effect.changeRegionInteractor.publishRegion(region.id.value)
                }
                commandsOut.dispatchTargetPoint(effect, region.targetPoint)
                intentsOut.invoke(listOf(MapIntent.LoadRegions()))
            },
            onError = {
                // The region is already selected: only move the map, ignoring any failure
                if (it is SameRegionException) runCatching { commandsOut.dispatchTargetPoint(effect, region.targetPoint) }
                else commandsOut.invoke(
                    listOf(
                        CarsViewCommand.ShowError(
                            uiError = effect.errorUiMapper.toUiError(it, retryable = true),
                            onActionClick = {
                                it.runIfRetry {
                                    // A retry starts again from the top, so the region flag is
                                    // cleared and navigation happens again before the region is
                                    // republished.
                                    changeRegion(
                                        coroutineScope = coroutineScope,
                                        controlsPayloadIn = controlsPayloadIn,
                                        controlsPayloadOut = controlsPayloadOut,
                                        effect = effect,
                                        dispatchersProvider = dispatchersProvider,
                                        region = region,
                                        intentsOut = intentsOut,
                                        commandsOut = commandsOut
                                    )
                                }
                            }
                        )
                    )
                )
            },
            onFinish = {
                val payload = controlsPayloadIn()
                controlsPayloadOut(payload.copy(dataReadyState = payload.dataReadyState.copy(region = true)))
            }
        )
    }

    /**
     * Picks how to move the camera: an explicit point with its own zoom, or the current region's
     * centre at a fixed zoom.
     */
    private suspend fun ((List<CarsViewCommand>) -> Unit).dispatchTargetPoint(
        effect: SelectRegionEffect,
        point: MapIntent.SelectRegion.TargetPoint?
    ) = when (point) {
        is MapIntent.SelectRegion.TargetPoint.Point -> moveMapToPoint(point)
        is MapIntent.SelectRegion.TargetPoint.SelectedRegion -> zoomToCurrentRegion(effect)
        // No target point means the camera stays where it is.
        null -> Unit
    }

    private suspend fun ((List<CarsViewCommand>) -> Unit).zoomToCurrentRegion(
        effect: SelectRegionEffect
    ) {
        val region = effect.regionsInteractor.getCurrentRegion()
        // With no current region the coordinates list is empty, yet a MoveMap command with zoom
        // 12.2 is still sent.
        val coordinates = region?.let { LatLon(it.lat, it.lon).toDGisCoordinates() }
        moveMap(
            coordinates = listOfNotNull(coordinates),
            zoom = 12.2f
        )
    }

    private fun ((List<CarsViewCommand>) -> Unit).moveMapToPoint(
        point: MapIntent.SelectRegion.TargetPoint.Point
    ) = moveMap(
        coordinates = listOf(point.latLon.toDGisCoordinates()),
        zoom = point.zoom
    )

    /**
     * Every camera move is animated and sets the bearing to 0.0, turning the map back to north up.
     */
    private fun ((List<CarsViewCommand>) -> Unit).moveMap(
        coordinates: List<DGisCoordinates>,
        zoom: Float
    ) = invoke(
        listOf(
            CarsViewCommand.MoveMap(
                coordinates = coordinates,
                animate = true,
                zoom = zoom,
                bearing = 0.0
            )
        )
    )
}

/*
 * Handles a request to move to a point by deciding, inside a coroutine, whether to switch region
 * or just move the camera. It loads the regions (cache allowed), finds the one nearest the target,
 * and reads the current region and whether a rent exists. Each lookup is wrapped in runCatching,
 * so a failure becomes null instead of ending the coroutine. A region switch is chosen only when
 * the nearest region is known, differs from the current one and no rent is confirmed. In that case
 * a SelectRegion intent carrying the target point replaces the camera move.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.domain.entity.RegionId
import ru.belnolor.cars.domain.utils.extension.findNearestRegion
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

internal class MoveToLocationEffect(
    private val regionsInteractor: RegionsInteractor,
    private val rentObserver: RentObserver
) : MapEffect<MapIntent.MoveToLocation> {

    override fun apply(
        intent: MapIntent.MoveToLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        coroutineScope.launchWithStrategy {
            val targetPoint = intent.latLon

            // Failure in loading or in getOrThrow gives a null nearest region, and that alone
            // rules out a region switch.
            val nearestRegion = runCatching {
                regionsInteractor.loadRegions(allowCache = true).getOrThrow().findNearestRegion(targetPoint)
            }.getOrNull()

            // If the current region is null, its code compares as null, so any nearest region with
            // a non-null code counts as different.
            val currentRegion = runCatching { regionsInteractor.getCurrentRegion() }.getOrNull()

            // hasRent is tri-state: true, false, or null when fetching fails.
            val hasRent = runCatching { rentObserver.fetchCurrentRent() != null }.getOrNull()

            // Only hasRent == false permits a switch, so a failed rent fetch behaves like an
            // active rent. Example: the nearest region differs from the current one but
            // fetchCurrentRent throws, so hasRent is null and the camera simply moves.
            val shouldSelectNearestRegion = nearestRegion != null &&
                nearestRegion.code != currentRegion?.code &&
                hasRent == false

            if (shouldSelectNearestRegion) {
                // onMoved is not invoked on this branch; the zoom of 16 travels inside the
                // SelectRegion target point.
                intentsOut(selectRegionIntent(nearestRegion, targetPoint))
            } else { // просто двигаем камеру
                commandsOut(
                    moveMapCommand(
                        targetPoint = targetPoint,
                        animate = intent.animate,
                        bearing = intent.bearing,
                        tilt = intent.tilt
                    )
                )
                // The callback runs right after commandsOut returns. No completion hook is
                // attached to this MoveMap, so the callback does not wait for the animation.
                intent.onMoved?.invoke()
            }
        }
    }

    private fun selectRegionIntent(
        nearestRegion: Region,
        targetPoint: LatLon,
    ): List<MapIntent> = listOf(
        MapIntent.SelectRegion(
            id = RegionId(nearestRegion.id),
            targetPoint = MapIntent.SelectRegion.TargetPoint.Point(
                latLon = targetPoint,
                zoom = 16f
            )
        )
    )

    /**
     * Zoom is fixed at 16 here. Only animate, bearing and tilt come from the intent.
     */
    private fun moveMapCommand(
        targetPoint: LatLon,
        animate: Boolean,
        bearing: Double?,
        tilt: Float?
    ): List<CarsViewCommand> = listOf(
        CarsViewCommand.MoveMap(
            coordinates = listOf(targetPoint.toDGisCoordinates()),
            animate = animate,
            zoom = 16f,
            bearing = bearing,
            tilt = tilt
        )
    )
}

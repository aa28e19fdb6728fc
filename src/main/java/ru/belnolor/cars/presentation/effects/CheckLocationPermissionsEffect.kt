/*
 * Checks the fine-location permission for the start-up chain. If the permission is granted, it
 * publishes the LocationPermissions blocker step when NewMapStartScenario is enabled. With the
 * feature disabled, it instead sends CheckLocationEnabled, which leads to the location-enabled
 * effect. If the permission is not granted, a shared in-memory Boolean cache allows the permission
 * request only once. After that first request, later calls do nothing while the cache holds true.
 */
package ru.belnolor.cars.presentation.effects

import android.Manifest
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

internal class CheckLocationPermissionsEffect(
    private val permissionsChecker: PermissionsChecker,
    private val handleDeniedPermissionCache: InMemoryCache<Boolean>,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher
) : MapEffect<MapIntent.StartAppBlockerStep.CheckLocationPermissions> {

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckLocationPermissions,
        scope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadState: () -> CarsObjectsViewPayload,
        controlsPayloadState: () -> CarsControlsViewPayload,
        objectsPayloadStateModifier: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadStateModifier: (CarsControlsViewPayload) -> Unit,
        commandConsumer: (List<CarsViewCommand>) -> Unit,
        intentSender: (List<MapIntent>) -> Unit,
    ) {
        // Only ACCESS_FINE_LOCATION is checked and requested here.
        val isLocationPermissionsGranted = permissionsChecker.arePermissionsGranted(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        if (isLocationPermissionsGranted) {
            // The whenEnabled block publishes the step. The whenDisabled block chains to the
            // location-enabled check through a new intent.
            Feature.NewMapStartScenario.whenEnabled {
                publishLocationPermissions()
            }.whenDisabled {
                startLocationEnabledCheck(intentSender)
            }
        } else {
            // An unset cache value counts as false, so the first denial always leads to a request.
            val permissionDenied = handleDeniedPermissionCache.value.orFalse()
            if (!permissionDenied) {
                // The flag is set before the request command is emitted, so another apply that
                // runs before the user answers does not request the permission again.
                handleDeniedPermissionCache.set(true)
                // With the flag already true, the denied branch emits nothing: no command, intent
                // or blocker step.
                commandConsumer(
                    listOf(CarsViewCommand.RequestPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                )
            }
        }
    }

    /**
     * Sends the intent that CheckLocationEnabledEffect handles.
     */
    private fun startLocationEnabledCheck(intentSender: (List<MapIntent>) -> Unit) {
        intentSender(listOf(MapIntent.StartAppBlockerStep.CheckLocationEnabled))
    }

    private fun publishLocationPermissions() {
        startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.LocationPermissions)
    }

}

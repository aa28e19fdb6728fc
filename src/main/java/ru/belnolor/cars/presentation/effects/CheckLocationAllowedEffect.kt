/*
 * Handles the location-allowed check. If fine location permission is granted, it forwards a
 * CheckLocationEnabled intent. Otherwise it asks the view to request that permission, but not
 * again while the cache holds true. The payload callbacks are not used.
 */
package ru.belnolor.cars.presentation.effects

import android.Manifest
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

internal class CheckLocationAllowedEffect(
    private val permissionsChecker: PermissionsChecker,
    private val handleDeniedPermissionCache: InMemoryCache<Boolean>
) : MapEffect<MapIntent.CheckLocationAllowed> {

    override fun apply(
        intent: MapIntent.CheckLocationAllowed,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only ACCESS_FINE_LOCATION is checked, so holding just coarse location goes down the
        // request branch.
        if (permissionsChecker.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            intentsOut(listOf(MapIntent.CheckLocationEnabled))
        } else {
            // The permission request is shown only once per cache lifetime
            if (!handleDeniedPermissionCache.get().orFalse()) {
                // The flag is set before the command goes out, so a repeated CheckLocationAllowed
                // while the request is pending emits nothing.
                handleDeniedPermissionCache.put(true)
                commandsOut(listOf(CarsViewCommand.RequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)))
            }
        }
    }
}

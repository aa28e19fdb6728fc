/*
 * Gates location requests behind two checks, fine-location permission first and then an enabled
 * GPS or network provider, and reports PermissionRequired or ProviderNotFound through the caller's
 * callback when a check fails. Requests that pass go to the subclass-supplied locationHelper:
 * one-shot callbacks use getActualLocation or getLastLocation, while the flow variant starts
 * periodic updates and stops them when collection ends. The system services wrapper is built
 * lazily on first use.
 */
package ru.belnolor.deli_location_provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.deli_location_provider.helper.LocationHelper

abstract class DeliLocationProvider(private val context: Context) {
    /**
     * Within this class it is first read only after the permission check passes, so the system
     * service is not looked up while permission is missing.
     */
    protected val locationServices: SystemLocationServices by lazy { createLocationServices() }

    abstract val locationHelper: LocationHelper

    //region Listen

    fun addLocationListener(result: (DeliLocationResult) -> Unit) {
        checkPrerequisites(result) { addListenerInternal(result) }
    }

    fun requestLastLocation(result: (DeliLocationResult) -> Unit) {
        checkPrerequisites(result) { requestLastLocationInternal(result) }
    }

    private fun checkPrerequisites(
        result: (DeliLocationResult) -> Unit,
        onServiceAvailable: () -> Unit,
    ) {
        // Each failed check invokes result once with a failure value and returns, so
        // onServiceAvailable, and with it the helper, is never reached.
        if (!hasLocationPermission()) {
            result(DeliLocationResult.PermissionRequired)
            return
        }
        if (!locationServices.isAnyProviderEnabled) {
            result(DeliLocationResult.ProviderNotFound)
            return
        }
        onServiceAvailable()
    }

    private fun addListenerInternal(result: (DeliLocationResult) -> Unit) {
        locationHelper.getActualLocation(result)
    }

    private fun requestLastLocationInternal(result: (DeliLocationResult) -> Unit) {
        locationHelper.getLastLocation(result)
    }

    //endregion

    //region Flows

    fun startListenLocation(updateInterval: Long = 5000L): Flow<DeliLocationResult> = callbackFlow {
        // The failure branches send a single value and start nothing; only the else branch starts
        // updates, forwarding every helper result into the channel with trySend.
        when {
            !hasLocationPermission() ->
                trySend(DeliLocationResult.PermissionRequired)
            !locationServices.isAnyProviderEnabled -> {
                trySend(DeliLocationResult.ProviderNotFound)
            }
            else ->
                locationHelper.startUpdates({ trySend(it) }, updateInterval)
        }
        // awaitClose suspends until the collector cancels or the channel closes, then calls
        // stopListenLocation, including in the failure branches where no updates were started.
        awaitClose { stopListenLocation() }
    }

    fun stopListenLocation() {
        // If permission has been revoked by the time of stopping, the helper's stop is not called.
        if (hasLocationPermission()) locationHelper.stop()
    }

    //endregion

    //region Factory

    private fun createLocationServices(): SystemLocationServices {
        return SystemLocationServices(context)
    }

    //endregion

    //region Internal

    private fun hasLocationPermission(): Boolean {
        val fineLocationPermission: Int = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Only fine location counts, so a coarse-only grant makes every request report
        // PermissionRequired.
        return fineLocationPermission == PackageManager.PERMISSION_GRANTED
    }

    //endregion
}

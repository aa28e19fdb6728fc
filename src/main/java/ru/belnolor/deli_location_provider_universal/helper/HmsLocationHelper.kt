/*
 * Supplies device location through the Huawei fused location client, wrapping each fix as a
 * DeliLocationResult Success or NoData. startUpdates stores a listener, asks for the last known
 * fix, then registers a shared callback for periodic fixes on the main looper. stop clears that
 * listener and unregisters the shared callback. requestActualLocation asks for the last known fix
 * too, then takes one fresh fix through a separate callback.
 */
package ru.belnolor.deli_location_provider_universal.helper

import android.content.Context
import android.os.Looper
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.deli_location_provider.helper.LocationHelper

class HmsLocationHelper(private val context: Context) : LocationHelper {
    /**
     * Created on first access, so constructing the helper touches no location service.
     */
    private val client: FusedLocationProviderClient by lazy { createClient() }
    private val updateCallback: LocationCallback by lazy { createUpdateCallback() }
    /**
     * Read by the shared callback on each fix; null after stop, so fixes arriving later are
     * dropped.
     */
    private var listener: ((DeliLocationResult) -> Unit)? = null

    override fun stop() {
        listener = null

        client.removeLocationUpdates(updateCallback)
    }

    override fun startUpdates(result: (DeliLocationResult) -> Unit, interval: Long) {
        listener = result

        // The caller gets the cached fix through result in addition to the periodic fixes.
        getLastLocation(result)

        client.requestLocationUpdates(
            LocationRequest().setInterval(interval).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
            updateCallback,
            Looper.getMainLooper(),
        )
    }

    override fun requestActualLocation(result: (DeliLocationResult) -> Unit) {
        getLastLocation(result)

        // One-shot request: the callback unregisters itself after the first result
        client.requestLocationUpdates(
            LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)

                    result.invoke(
                        locationResult?.locations?.firstOrNull()?.let {
                            DeliLocationResult.Success(it)
                        } ?: DeliLocationResult.NoData,
                    )

                    client.removeLocationUpdates(this)
                }
            },
            Looper.getMainLooper(),
        )
    }

    override fun getLastLocation(result: (DeliLocationResult) -> Unit) {
        // Only the success path reports, so on failure result is never called; a null cached
        // location becomes NoData.
        client.lastLocation.addOnSuccessListener { location ->
            result.invoke(
                location?.let {
                    DeliLocationResult.Success(it)
                } ?: DeliLocationResult.NoData,
            )
        }
    }

    private fun createClient() = LocationServices.getFusedLocationProviderClient(context)

    private fun createUpdateCallback() = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            super.onLocationResult(result)

            // Only the first location of a batch is reported.
            listener?.invoke(
                result?.locations?.firstOrNull()?.let {
                    DeliLocationResult.Success(it)
                } ?: DeliLocationResult.NoData,
            )
        }
    }
}

/*
 * Wraps the fused location client from Google Play services. Continuous updates share one lazily
 * built callback that forwards the first location of each batch to the stored resultCallback; stop
 * clears that field and removes the same callback. Fresh one-off requests register their own
 * callback, which removes itself after the first batch. Last-known lookups go through the client's
 * asynchronous task.
 */
package ru.belnolor.deli_location_provider_gms.helper

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.deli_location_provider.helper.LocationHelper

class GmsLocationHelper(private val context: Context) : LocationHelper {
    /**
     * Created on first use, so nothing touches Play services until a request is made.
     */
    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
    private val locationUpdateCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Skipped once stop has cleared the callback; an empty batch reports NoData.
                resultCallback?.let { callback ->
                    locationResult.locations.firstOrNull()?.let { location ->
                        callback(DeliLocationResult.Success(location))
                    } ?: run {
                        callback(DeliLocationResult.NoData)
                    }
                }
            }
        }
    }
    private var resultCallback: ((DeliLocationResult) -> Unit)? = null

    override fun stop() {
        resultCallback = null
        locationClient.removeLocationUpdates(locationUpdateCallback)
    }

    override fun startUpdates(result: (DeliLocationResult) -> Unit, interval: Long) {
        resultCallback = result
        // The cached fix is fetched first, so the caller may get a value before the first periodic
        // update; this call is not tied to resultCallback, so stop does not suppress it.
        getLastLocation(result)

        locationClient.requestLocationUpdates(
            LocationRequest().apply {
                this.interval = interval
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            },
            locationUpdateCallback,
            Looper.getMainLooper()
        )
    }

    override fun getActualLocation(result: (DeliLocationResult) -> Unit) {
        locationClient.requestLocationUpdates(
            LocationRequest().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            },
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    locationResult.locations.firstOrNull()?.let { location ->
                        result(DeliLocationResult.Success(location))
                    } ?: run {
                        result(DeliLocationResult.NoData)
                    }
                    // One-shot request: stop listening after the first result
                    locationClient.removeLocationUpdates(this)
                }
            },
            Looper.getMainLooper()
        )
    }

    override fun getLastLocation(result: (DeliLocationResult) -> Unit) {
        // Only success is handled: if the task fails, result is never called, and a null cached
        // fix gives NoData.
        locationClient.lastLocation.addOnSuccessListener { location ->
            result(location?.let { DeliLocationResult.Success(it) } ?: DeliLocationResult.NoData)
        }
    }
}

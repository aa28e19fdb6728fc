/*
 * Serves location through the platform LocationManager from SystemLocationServices, using the
 * provider name it reports as enabled. Continuous updates go through one lazily built listener
 * that forwards to the stored resultCallback, so stop can clear the callback and unregister that
 * same listener. One-off fresh requests register a new listener each time, which removes itself
 * after its first fix. When the location manager is null, requests are silently skipped, and only
 * getLastLocation still answers, with NoData.
 */
package ru.belnolor.deli_location_provider.helper

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import ru.belnolor.deli_location_provider.SystemLocationServices
import ru.belnolor.deli_location_provider.data.DeliLocationResult

class SystemLocationHelper(
    private val services: SystemLocationServices
) : LocationHelper {

    /**
     * A single instance is reused so that removeUpdates in stop matches the listener registered by
     * startUpdates.
     */
    private val locationCallback by lazy { createLocationCallback() }
    private var resultCallback: ((DeliLocationResult) -> Unit)? = null

    override fun stop() {
        resultCallback = null
        services.locationManager?.removeUpdates(locationCallback)
    }

    override fun startUpdates(result: (DeliLocationResult) -> Unit, interval: Long) {
        resultCallback = result
        // A minimum distance of 0 means updates are throttled by the interval alone, and they are
        // delivered on the main thread.
        services.locationManager?.requestLocationUpdates(
            services.enabledProviderName ?: "",
            interval,
            0F,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    override fun getActualLocation(result: (DeliLocationResult) -> Unit) {

        // One-shot request: the listener unregisters itself after the first update
        services.locationManager?.requestLocationUpdates(
            services.enabledProviderName ?: "",
            0,
            0F,
            SimpleLocationCallback { location: Location?, listener: LocationListener ->
                deliverSingleUpdate(result, location, listener)
            },
            Looper.getMainLooper()
        )
    }

    override fun getLastLocation(result: (DeliLocationResult) -> Unit) {
        // Runs synchronously: the callback fires before this returns, with NoData when there is no
        // manager or no cached fix.
        result(
            services.locationManager?.let { locationManager ->
                locationManager.getLastKnownLocation(services.enabledProviderName ?: "")
                    ?.let { DeliLocationResult.Success(it) }
            } ?: DeliLocationResult.NoData
        )
    }

    private fun deliverSingleUpdate(
        result: (DeliLocationResult) -> Unit,
        location: Location?,
        listener: LocationListener
    ) {
        result(location?.let { DeliLocationResult.Success(it) } ?: DeliLocationResult.NoData)
        services.locationManager?.removeUpdates(listener)
    }

    private fun createLocationCallback() =
        SimpleLocationCallback { location: Location?, listener: LocationListener ->
            deliverResult(location, listener)
        }

    private fun deliverResult(location: Location?, listener: LocationListener) {
        // A null callback, as after stop, drops updates that are still in flight.
        resultCallback?.let { callback ->
            location?.let {
                callback(DeliLocationResult.Success(it))
            } ?: run {
                callback(DeliLocationResult.NoData)
            }
        }
    }

    /**
     * Passes itself to the lambda so a one-shot request can unregister exactly this listener.
     */
    private inner class SimpleLocationCallback(
        private val callback: (Location?, LocationListener) -> Unit
    ) : LocationListener {
        override fun onLocationChanged(location: Location) {
            callback(location, this)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String?) {}
        override fun onProviderDisabled(provider: String?) {}
    }
}

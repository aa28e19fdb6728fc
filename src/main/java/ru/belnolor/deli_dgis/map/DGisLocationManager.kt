/*
 * Feeds location updates from the app's location provider into the map SDK's location source. A
 * flow from the provider is collected on a background scope. Each success result marks location as
 * available and passes the location on, and any other result marks it as unavailable. The
 * listening flag keeps repeated start calls from launching a second collection. Stopping cancels
 * the job and clears the flag so that a later resume can start again.
 */
package ru.belnolor.deli_dgis.map

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.deli_dgis.extensions.hasLocationPermission
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.util.coroutine.ignoreError
import ru.alneria.sdk.positioning.DesiredAccuracy
import ru.alneria.sdk.positioning.LocationChangeListener
import ru.alneria.sdk.positioning.LocationSource

/**
 * Listening starts on [activate], [resumeListening] and [setDesiredAccuracy].
 * It runs only while a listener is set and location permission is granted.
 */
internal class DGisLocationManager(
    private val context: Context,
    private val locationProvider: DeliLocationProvider,
) : LocationSource {
    /**
     * With a SupervisorJob, a failed or cancelled collection does not cancel the scope, so later
     * launches still run.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var locationJob: Job? = null
    private var locationListener: LocationChangeListener? = null
    private var listening: Boolean = false

    /**
     * Keeps the listener, unlike deactivate, so that resumeListening can restart with it.
     */
    fun pauseListening() {
        stopListening()
    }

    override fun activate(listener: LocationChangeListener) {
        locationListener = listener
        startListenLocation()
    }

    fun resumeListening() {
        startListenLocation()
    }

    override fun deactivate() {
        locationListener = null
        stopListening()
    }

    /**
     * The requested accuracy is ignored, and the call only starts listening if it is not already
     * running.
     */
    override fun setDesiredAccuracy(accuracy: DesiredAccuracy) {
        startListenLocation()
    }

    private fun startListenLocation() {
        // Before activate or after deactivate there is no listener, so nothing is started.
        val listener = locationListener ?: return
        if (!context.hasLocationPermission() || listening) return
        locationJob?.cancel()
        listening = true
        locationJob =
            locationProvider
                .startListenLocation(ANDROID_DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS)
                .onEach { locationResult ->
                    when (locationResult) {
                        is DeliLocationResult.Success -> {
                            listener.onAvailabilityChanged(true)
                            listener.onLocationChanged(arrayOf(locationResult.location))
                        }
                        else -> listener.onAvailabilityChanged(false)
                    }
                }.catch { error ->
                    listening = false
                    throw error
                }.ignoreError()
                .launchIn(scope)
    }

    private fun stopListening() {
        locationJob?.cancel()
        listening = false
    }

    companion object {
        /**
         * The 3000 ms interval is passed to the provider for every collection.
         */
        private const val ANDROID_DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS = 3000L
    }
}

/*
 * Polls a remote geolocation service on a coroutine loop while active, turning Wi-Fi, cell tower
 * and IP data into Android Location callbacks. activate starts the Wi-Fi collector and launches
 * the loop, and deactivate or close stops both and cancels the job. Each cycle builds a request
 * from the collectors, seeded with the last known location, and makes no network call when the
 * collector returns null. Results go to onLocationChanged, and failures go to onError. Exceptions
 * that escape a cycle make the loop wait an exponential backoff delay instead of the regular
 * interval.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.content.Context
import android.location.Location
import android.os.SystemClock

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.alneria.sdk.Logger
import ru.alneria.sdk.positioning.radar.DefaultHttpClient
import ru.alneria.sdk.positioning.radar.RadarApiSettings

/**
 * Location source that periodically queries the Radar geolocation API
 * with collected Wi-Fi, cell tower and IP address data.
 */
internal class RadarLocationSource(
    context: Context,
    private val settings: RadarApiSettings.ON,
    private val coroutineScope: CoroutineScope,
    private val onLocationChanged: (Location) -> Unit,
    private val onError: (Exception) -> Unit,
    private val lastLocationProvider: () -> Location? = { null }
) : AutoCloseable {

    private val wifiDataCollector = WifiDataCollector(context, coroutineScope = coroutineScope)
    private val cellTowerDataCollector = CellTowerDataCollector(context)

    private val ipAddressDataCollector = IpAddressDataCollector(context)
    private val geolocationDataCollector = GeolocationDataCollector(
        wifiDataCollector,
        cellTowerDataCollector,
        ipAddressDataCollector
    )

    private val geolocationClient = RadarGeolocationClient(
        apiKey = settings.apiKey,
        baseUrl = settings.baseUrl,
        appId = settings.appId,
        httpClient = settings.httpClient
    )

    private var active = false
    private var pollingJob: Job? = null
    // Starts at the idle timeout and is read after each cycle. setPollIntervalMs replaces it and
    // restarts the loop.
    private var pollIntervalMs = settings.idlePollTimeoutMs.toLong()

    init {
        Logger.i("RadarLocationService initialized")
    }

    private fun logSettings() {
        with(settings) {
            Logger.v(
                """
                    Radar initialized with settings:
                    baseUrl: $baseUrl
                    appId: ${if (appId != null) "custom" else "default"}
                    httpClient: ${if (httpClient !is DefaultHttpClient) "custom" else "default"}
                    minimalAcceptableGpsAccuracyM: $minimalAcceptableGpsAccuracyM
                    activePollTimeoutMs: $activePollTimeoutMs
                    idlePollTimeoutMs: $idlePollTimeoutMs

                """.trimIndent()
            )
        }
    }

    private suspend fun requestRadarLocation() {
        // Collect current sensor data and compare with last request
        val geolocationRequest = try {
            // A collector exception is reported and the cycle returns normally, so it does not
            // trigger the loop's backoff.
            geolocationDataCollector.collectGeolocationRequest(lastLocationProvider())
        } catch(e: Exception) {
            onError(e)
            return
        }

        if (geolocationRequest == null) {
            Logger.v("Skipping Radar API request - no significant sensor changes")
            return
        }

        try {
            val result = geolocationClient.getGeolocation(geolocationRequest)
            // A successful response with a null location produces no callback. A failure result is
            // wrapped in an Exception carrying its text.
            result.fold(
                { response ->
                    response.location?.let { radarLocation ->
                        val androidLocation = Location("radar").apply {
                            latitude = radarLocation.latitude
                            longitude = radarLocation.longitude
                            accuracy = radarLocation.accuracy.toFloat()
                            // Both timestamps are taken on the device when the response arrives,
                            // not supplied by the server.
                            time = System.currentTimeMillis()
                            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        }
                        onLocationChanged(androidLocation)
                    }
                },
                { error ->
                    onError(java.lang.Exception("Radar API error: $error"))
                }
            )
        } catch (e: Exception) {
            onError(e)
        }
    }

    private fun startPolling() {
        pollingJob?.cancel()
        pollingJob = coroutineScope.launch {
            // Created inside the job, so every restart of polling begins with a fresh backoff
            // sequence.
            val backoffPolicy = ExponentialBackoff()

            while (active) {
                try {
                    requestRadarLocation()
                    // Reached only when the cycle did not throw, so the next failure starts again
                    // from the first backoff step.
                    backoffPolicy.reset()
                    delay(pollIntervalMs)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that cancelling pollingJob ends the loop instead
                    // of being reported and retried.
                    if (e is CancellationException) {
                        throw e
                    }
                    Logger.w("Error during Radar polling", e)
                    onError(e)
                    delay(backoffPolicy.nextDelayMs())
                }
            }
        }
    }

    override fun close() {
        deactivate()
    }

    fun deactivate() {
        // Repeated calls are ignored, so close after deactivate does nothing.
        if (!active) {
            return
        }

        wifiDataCollector.stop()

        // Clearing the flag before cancelling ensures that a loop iteration still running exits at
        // its next check of active.
        active = false
        pollingJob?.cancel()
        pollingJob = null

        Logger.i("RadarLocationService deactivated")
    }

    fun activate() {
        // A second activate is ignored, so the Wi-Fi collector is started once and only one
        // polling job runs.
        if (active) {
            return
        }

        active = true

        wifiDataCollector.start()
        startPolling()

        Logger.i("RadarLocationService activated")
        logSettings()
    }

    fun setPollIntervalMs(intervalMs: Long) {
        if (pollIntervalMs == intervalMs) {
            return
        }
        pollIntervalMs = intervalMs
        if (active) {
            // Restarting cancels the pending delay. The new job requests a location at once and
            // then waits the new interval.
            pollingJob?.cancel()
            startPolling()
        }
        Logger.i("Radar polling interval set to $intervalMs ms")
    }
}

/*
 * Tracks nearby Wi-Fi access points by repeatedly requesting scans and folding each scan-results
 * broadcast into one StateFlow snapshot keyed by BSSID. On API 28 and above, when an RTT manager
 * is present, a second loop ranges 802.11mc responders in that snapshot and attaches their
 * distances. start() registers the receiver and launches both loops on the injected scope, and
 * stop() unregisters the receiver and cancels the loops. The scan loop logs request and success
 * times so it can slow down when scans look throttled. collect() starts collection if it is idle
 * and returns the snapshot, computing ages from first-seen and last-seen maps that the broadcast
 * path fills.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.rtt.RangingRequest
import android.net.wifi.rtt.RangingResult
import android.net.wifi.rtt.RangingResultCallback
import android.net.wifi.rtt.WifiRttManager
import android.os.Build
import android.os.SystemClock

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.alneria.sdk.Logger

/**
 * By default the WifiManager comes from the application context. The scope pairs
 * Dispatchers.Default with a SupervisorJob, so a failure in one loop does not cancel the other
 * loop.
 */
internal class WifiDataCollector(
    private val context: Context,
    private val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
) : DataCollector<List<WifiAccessPoint>> {

    /**
     * All delays are whole seconds, converted with .seconds at each delay call. MinSuccessRate and
     * ThrottledSampleSize are used only by detectThrottling.
     */
    private companion object {
        private const val MinSuccessRate = 0.75F
        private const val PermissionGranted = PackageManager.PERMISSION_GRANTED
        private const val DelayBetweenRttMeasurements = 3
        private const val DelayBetweenNormalScans = 5
        private const val DelayBetweenThrottledScans = 30
        private const val DelayBetweenErrorRetries = 1
        private const val DelayBetweenRttErrorRetries = 2
        private const val ThrottledSampleSize = 4
    }

    /**
     * The timestamp is taken from elapsedRealtime when the object is built. The scan path ignores
     * measurements older than 10 seconds.
     */
    private data class RttMeasurement(
        val distanceMm: Int,
        val timestampMs: Long = SystemClock.elapsedRealtime()
    )

    /**
     * The snapshot is replaced as a whole on each update and never changed in place. Each write
     * happens inside synchronized(_wifiData).
     */
    private val _wifiData = MutableStateFlow<List<WifiAccessPoint>>(emptyList())
    private val wifiData: StateFlow<List<WifiAccessPoint>> = _wifiData.asStateFlow()

    // Stores the latest RTT measurements for each BSSID
    private val rttMeasurements: MutableMap<String, RttMeasurement> = mutableMapOf()

    // Track when each access point was first seen
    private val accessPointFirstSeen: MutableMap<String, Long> = mutableMapOf()

    // Track when each access point was last seen
    private val accessPointLastSeen: MutableMap<String, Long> = mutableMapOf()

    /**
     * Each job is reassigned by start() and cleared by stop(). Both loops re-check
     * isCollectorActive on every iteration.
     */
    private var wifiScanJob: Job? = null
    private var rttMeasurementJob: Job? = null
    private val isCollectorActive = AtomicBoolean(false)

    /**
     * This is null below API 28, or when the system service is absent or is not a WifiRttManager.
     */
    private val rttManager: WifiRttManager? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getSystemService(Context.WIFI_RTT_RANGING_SERVICE) as? WifiRttManager
        } else {
            null
        }
    }

    private val isRttSupported: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && rttManager != null
    }

    /**
     * A receiver registered without a handler runs on the main thread, so scan-result processing
     * happens there.
     */
    private val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This is called when WiFi scan results are available
            scanWifiAccessPoints()
        }
    }

    /**
     * These hold elapsedRealtime timestamps of startScan calls and of the calls that returned
     * true. Entries older than three hours are pruned on each check.
     */
    private val scanRequestTimes: MutableList<Long> = mutableListOf()
    private val scanSuccessTimes: MutableList<Long> = mutableListOf()
    private var isThrottlingDetected = false

    /**
     * The throttling verdict changes only once at least ThrottledSampleSize requests fall inside
     * the window; with fewer, the previous verdict stays. For example, 8 requests with 5 successes
     * gives a rate of 0.625, which is below 0.75 with 8 > 5, so throttling is flagged and the next
     * scan waits 30 s.
     */
    private fun detectThrottling() {
        val now = SystemClock.elapsedRealtime()
        val requestTimeFilter: (Long) -> Boolean = { it < now - DateTimeUtils.hoursToMillis(3) }
        scanRequestTimes.removeAll(requestTimeFilter)

        val successTimeFilter: (Long) -> Boolean = { it < now - DateTimeUtils.hoursToMillis(3) }
        scanSuccessTimes.removeAll(successTimeFilter)

        if (scanRequestTimes.size >= ThrottledSampleSize) {
            val successRate =
                scanSuccessTimes.size.toFloat() / scanRequestTimes.size
            isThrottlingDetected =
                successRate < MinSuccessRate && scanRequestTimes.size > scanSuccessTimes.size
            Logger.v(
                "WiFi scan success rate: $successRate (${scanSuccessTimes.size}/${scanRequestTimes.size}), throttling detected: $isThrottlingDetected"
            )
        }
    }

    /**
     * On API 30 and above this uses the platform's wifiStandard. Below that it guesses from the
     * band and from markers in the capabilities text. For example, 5180 MHz with "[ac]" gives
     * 802.11ac, 2437 MHz with no marker gives b/g, and 3000 MHz falls through to plain "IEEE
     * 802.11".
     */
    private fun getWifiStandard(scan: ScanResult): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when (scan.wifiStandard) {
                ScanResult.WIFI_STANDARD_11N -> "IEEE 802.11n"
                ScanResult.WIFI_STANDARD_11AC -> "IEEE 802.11ac"
                ScanResult.WIFI_STANDARD_11AX -> "IEEE 802.11ax"
                ScanResult.WIFI_STANDARD_11AD -> "IEEE 802.11ad"
                ScanResult.WIFI_STANDARD_LEGACY -> "IEEE 802.11a/b/g"
                else -> "IEEE 802.11"
            }
        } else {
            val frequencyMhz = scan.frequency
            if (frequencyMhz >= 6000) {
                "IEEE 802.11ax"
            } else if (frequencyMhz >= 5000) {
                val capabilities = scan.capabilities
                if (capabilities != null && capabilities.contains("[ax]")) {
                    "IEEE 802.11ax"
                } else if (capabilities != null && capabilities.contains("[ac]")) {
                    "IEEE 802.11ac"
                } else if (capabilities != null && capabilities.contains("[n]")) {
                    "IEEE 802.11n"
                } else {
                    "IEEE 802.11a"
                }
            } else if (frequencyMhz in 2400..2500) {
                val capabilities = scan.capabilities
                if (capabilities != null && capabilities.contains("[ax]")) {
                    "IEEE 802.11ax"
                } else if (capabilities != null && capabilities.contains("[n]")) {
                    "IEEE 802.11n"
                } else {
                    "IEEE 802.11b/g"
                }
            } else {
                "IEEE 802.11"
            }
        }
    }

    /**
     * Checks if we have the necessary permissions for RTT ranging
     */
    private fun hasRttPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires NEARBY_WIFI_DEVICES
            ContextCompat.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES) ==
                    PermissionGranted
        } else {
            // Earlier versions rely on fine location permission
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PermissionGranted
        }
    }

    /**
     * Performs RTT ranging to the given WiFi access points that support RTT
     */
    @SuppressLint("MissingPermission") // Permissions are checked by hasRttPermissions()
    @RequiresApi(Build.VERSION_CODES.P)
    private suspend fun performRttMeasurements(accessPoints: List<WifiAccessPoint>) {
        // Without permissions it returns quietly, and the RTT loop simply waits and tries again.
        if (!hasRttPermissions()) return

        // Only BSSIDs found both in the system's cached scan results and in the current snapshot
        // are ranged.
        val rttMgr = rttManager ?: return

        // Get the latest scan results to find RTT-capable APs from system cache
        val scanResults = wifiManager.scanResults ?: return

        // Filter for APs that support RTT AND are in our filtered list
        val rttCapableAps = scanResults
            .filter { scanResult ->
                scanResult.is80211mcResponder &&
                        accessPoints.any { filteredAp -> filteredAp.macAddress == scanResult.BSSID }
            }

        // If no snapshot AP is an 802.11mc responder, the ranging call is skipped entirely.
        if (rttCapableAps.isEmpty()) return

        // Create a ranging request
        val requestBuilder = RangingRequest.Builder()

        // Only take up to the maximum allowed peers
        val apSubset = rttCapableAps.take(RangingRequest.getMaxPeers())
        // Any capable APs beyond the platform peer limit are left out this round. take keeps
        // scan-result order.
        requestBuilder.addAccessPoints(apSubset)
        val request = requestBuilder.build()

        try {
            // Execute the ranging and wait for results
            val results = suspendCancellableCoroutine<List<RangingResult>> { continuation ->
                rttMgr.startRanging(
                    request,
                    context.mainExecutor,
                    object : RangingResultCallback() {
                        override fun onRangingFailure(code: Int) {
                            if (continuation.isActive) {
                                continuation.resume(emptyList()) { /*cancel*/ }
                            }
                        }

                        override fun onRangingResults(results: List<RangingResult>) {
                            if (continuation.isActive) {
                                continuation.resume(results) { /*cancel*/ }
                            }
                        }
                    }
                )

                continuation.invokeOnCancellation {
                }
            }

            // Process results
            val successfulResults = results.filter { it.status == RangingResult.STATUS_SUCCESS }

            // Store the distance measurements synchronously
            synchronized(rttMeasurements) {
                // Only STATUS_SUCCESS results are kept. Each one overwrites the previous entry for
                // its MAC and refreshes its timestamp.
                successfulResults.forEach { result ->
                    val bssid = result.macAddress.toString()
                    rttMeasurements[bssid] = RttMeasurement(result.distanceMm)
                }
            }

            // Update the wifi data with the latest distance measurements
            synchronized(_wifiData) {
                // Distances are merged into the current snapshot, not the one that was ranged, so
                // APs added meanwhile can also pick up stored values. Unlike the scan path, no age
                // limit is applied here. APs with no measurement keep their existing
                // rttDistanceMm.
                _wifiData.value = _wifiData.value.map { ap ->
                    val measurement = rttMeasurements[ap.macAddress]
                    if (measurement != null) {
                        ap.copy(rttDistanceMm = measurement.distanceMm)
                    } else {
                        ap
                    }
                }
            }
        } catch (e: SecurityException) {
            // Handle security exception (permission denied during runtime)
            Logger.w("Security exception during RTT ranging", e)
        } catch (e: Exception) {
            // Cancellation is rethrown so that stop() can end the loop. Other failures are only
            // logged.
            if (e is CancellationException) throw e
            // Handle other exceptions
            Logger.w("Error during RTT ranging", e)
        }
    }

    @SuppressLint("MissingPermission")
    private fun scanWifiAccessPoints() {
        // This runs for every scan-results broadcast, including scans started by other apps.
        if (!hasPermissions()) return

        val results = wifiManager.scanResults
        // Empty or null results leave the snapshot and the age maps as they are, so APs are not
        // dropped for lack of data.
        if (results.isNullOrEmpty()) return

        val timestamp = SystemClock.elapsedRealtime()
        // This uses the same exclusion as the loop below. The set decides which existing entries
        // survive this scan.
        val scannedMacs =
            results.mapNotNull { it.BSSID.takeIf { m -> !m.isNullOrEmpty() && m != "02:00:00:00:00:00" } }
                .toSet()

        synchronized(_wifiData) {
            val existingMap = _wifiData.value.associateBy { it.macAddress }.toMutableMap()

            results.forEach { result ->
                val mac = result.BSSID
                if (mac.isNullOrEmpty() || mac == "02:00:00:00:00:00") return@forEach

                // First-seen is set once per presence span, while last-seen is refreshed on every
                // scan that includes the MAC.
                if (!accessPointFirstSeen.containsKey(mac)) {
                    accessPointFirstSeen[mac] = timestamp
                }
                accessPointLastSeen[mac] = timestamp

                // The entry is rebuilt from scratch each scan. lastSeenMs and ageMs are
                // placeholders that collect() fills in. For example, 2437 MHz becomes 2.437 GHz. A
                // stored distance measured at t=100000 ms is kept for a scan at 108000 ms, but
                // dropped at 111000 ms.
                existingMap[mac] = WifiAccessPoint(
                    macAddress = mac,
                    signalStrengthDBm = result.level.toDouble(),
                    frequencyGHz = result.frequency / 1000.0,
                    standard = getWifiStandard(result),
                    ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // API 33 and above reads the SSID from wifiSsid, while older versions use
                        // the deprecated SSID field.
                        result.wifiSsid?.toString()
                    } else {
                        @Suppress("DEPRECATION")
                        result.SSID
                    },
                    lastSeenMs = 0,
                    ageMs = 0,
                    rttDistanceMm = synchronized(rttMeasurements) { rttMeasurements[mac] }?.takeIf { timestamp - it.timestampMs < 10_000 }?.distanceMm
                )
            }

            // APs missing from this scan are removed together with their first-seen and last-seen
            // times, so an AP that reappears starts again at age 0. rttMeasurements is not pruned
            // here.
            val accessPointsToRemove = existingMap.keys.filter { it !in scannedMacs }
            accessPointsToRemove.forEach { mac ->
                existingMap.remove(mac)
                accessPointLastSeen.remove(mac)
                accessPointFirstSeen.remove(mac)
            }

            _wifiData.value = existingMap.values.toList()
        }
    }

    /**
     * Below API 28 no job is launched, and rttMeasurementJob stays null.
     */
    private fun startRttMeasurementJob() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        rttMeasurementJob = coroutineScope.launch {
            while (isCollectorActive.get() && isActive) {
                try {
                    // Each pass reads the latest published snapshot. While it is empty, the loop
                    // just sleeps 3 s.
                    val currentAccessPoints = wifiData.value
                    if (currentAccessPoints.isNotEmpty()) {
                        performRttMeasurements(currentAccessPoints)
                    }
                    delay(DelayBetweenRttMeasurements.seconds)
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Logger.w("Error during RTT measurement", e)
                    // After an unexpected error the loop waits 2 s, then goes on with the next
                    // iteration.
                    delay(DelayBetweenRttErrorRetries.seconds)
                }
            }
        }
    }

    private fun startWifiScanJob() {
        wifiScanJob = coroutineScope.launch {
            while (isCollectorActive.get() && isActive) {
                try {
                    val scanRequestTimestamp = SystemClock.elapsedRealtime()
                    // The request time is recorded before startScan, so a rejected scan still
                    // counts as a request when computing the success rate.
                    scanRequestTimes.add(scanRequestTimestamp)

                    if (wifiManager.startScan()) {
                        scanSuccessTimes.add(scanRequestTimestamp)
                    }
                    // detectThrottling runs after every request, so a run of failures also
                    // updates the verdict.
                    detectThrottling()

                    // The loop waits 5 s normally or 30 s once throttling is flagged. Results
                    // arrive later through the broadcast receiver, not here.
                    delay(if (isThrottlingDetected) DelayBetweenThrottledScans.seconds else DelayBetweenNormalScans.seconds)
                } catch (e: Exception) {
                    // Cancellation must escape the loop, or stop() could not end it.
                    if (e is CancellationException) throw e
                    Logger.w("Error during WiFi scan", e)
                    delay(DelayBetweenErrorRetries.seconds)
                }
            }
        }
    }

    override fun hasPermissions(): Boolean {
        // Returns true only when every permission in requiredPermissions() is granted. An empty
        // list would count as granted.
        return requiredPermissions().all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun requiredPermissions(): List<String> {
        return listOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Starts both WiFi scanning and RTT measurement
     */
    fun start() {
        // getAndSet makes the check-and-set atomic, so only the first of concurrent or repeated
        // calls goes on.
        if (isCollectorActive.getAndSet(true)) return

        val intentFilter = IntentFilter().apply {
            @Suppress("DEPRECATION")
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        // The receiver is registered before the permission check. If permissions are missing, the
        // collector is stopped again, so a later call can start it once permissions are granted.
        context.registerReceiver(wifiScanReceiver, intentFilter)

        if (!hasPermissions()) {
            Logger.w("Cannot start WiFi data collection: missing permissions")
            // stop() sees the flag set, so it unregisters the receiver and clears the flag.
            stop()
            return
        }

        startWifiScanJob()
        // The scan loop always runs, but RTT needs API 28 and an available manager.
        if (isRttSupported) {
            startRttMeasurementJob()
        }
    }

    fun stop() {
        // Calling stop() again, or before start(), returns here without touching the receiver or
        // the jobs.
        if (!isCollectorActive.getAndSet(false)) return

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so that case is swallowed.
            context.unregisterReceiver(wifiScanReceiver)
        } catch (_: IllegalArgumentException) {
        }

        wifiScanJob?.cancel()
        rttMeasurementJob?.cancel()

        // Clearing the references lets the next start() assign fresh jobs. Cancellation itself is
        // cooperative and finishes at the loops' next suspension.
        wifiScanJob = null
        rttMeasurementJob = null
    }

    /**
     * Returns the current access points with their first and last seen ages,
     * starting the collection if needed.
     */
    override fun collect(): List<WifiAccessPoint>? {
        // Without permissions it does not start, and it returns whatever snapshot already exists.
        if (!isCollectorActive.get() && hasPermissions()) {
            start()
        }

        val now = SystemClock.elapsedRealtime()

        synchronized(_wifiData) {
            // An empty snapshot yields null rather than an empty list. The age maps are read and
            // pruned under the same lock the scan path uses.
            return wifiData.value.takeIf { it.isNotEmpty() }?.map { ap ->
                val firstSeen = accessPointFirstSeen[ap.macAddress] ?: now
                val lastSeen = accessPointLastSeen[ap.macAddress] ?: now
                val firstSeenMs = (now - firstSeen).toPositiveIntOrNull()
                val lastSeenMs = (now - lastSeen).toPositiveIntOrNull()

                // When the conversion yields null, the entry is removed, so the next call treats
                // that time as now.
                if (firstSeenMs == null) accessPointFirstSeen.remove(ap.macAddress)
                if (lastSeenMs == null) accessPointLastSeen.remove(ap.macAddress)

                ap.copy(
                    lastSeenMs = lastSeenMs,
                    ageMs = firstSeenMs
                )
            }
        }
    }
}

/*
 * Wraps DeliLocationProvider callbacks as a suspend one-shot lookup and as a LatLon flow, and
 * records each successful fix in two in-memory caches, the location info and whether the fix was
 * mocked. getLastLocation and getLastMockProvider read those caches back without contacting the
 * provider. getLocation can bound the wait with a timeout, and it can try the last known location
 * before asking for a fresh fix.
 */
package ru.belnolor.deli_location_provider

import android.location.Location
import androidx.core.location.LocationCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.LocationInfo
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.resumeSafely

class UserLocationInteractor(
    private val locationProvider: DeliLocationProvider,
    private val locationCache: InMemoryCache<Option<LocationInfo>>,
    private val mockProviderCache: InMemoryCache<Option<Boolean>>,
    private val dispatchersProvider: DispatchersProvider,
) {

    /**
     * Null when the cache is empty or the stored Option's value is null.
     */
    fun getLastLocation(): LocationInfo? = locationCache.value?.value
    fun getLastMockProvider(): Boolean? = mockProviderCache.value?.value

    /**
     * Every conversion overwrites both caches, so fixes from both observeLocation and getLocation
     * feed the getters above.
     */
    private fun createLocationInfo(location: Location): LocationInfo {
        val latlon = LatLon(location.latitude, location.longitude)
        val locationInfo = LocationInfo(
            latLon = latlon,
            accuracy = location.accuracy.toInt(),
            timestamp = location.time
        )
        locationCache.value = Option(locationInfo)
        mockProviderCache.value = Option(LocationCompat.isMock(location))
        return locationInfo
    }

    /**
     * Without a timeout it waits until the provider answers; with one, expiry gives null, e.g.
     * timeoutMills = 3000 returns null if no answer arrives within 3 s.
     */
    suspend fun getLocation(timeoutMills: Long? = null, withFallback: Boolean = true): LatLon? {
        return if (timeoutMills == null) {
            location(withFallback)
        } else {
            withTimeoutOrNull(timeoutMills) { location(withFallback) }
        }
    }

    /**
     * Only Success results are turned into LatLon values and cached; PermissionRequired,
     * ProviderNotFound and other results are dropped, so in those cases the flow emits nothing.
     */
    fun observeLocation(): Flow<LatLon> = locationProvider.startListenLocation()
        .filterIsInstance<DeliLocationResult.Success>()
        .map { createLocationInfo(it.location).latLon }
        .ignoreError()

    private suspend fun location(withFallback: Boolean): LatLon? {
        // Runs on the default dispatcher and suspends until one of the callbacks below resumes the
        // continuation.
        return withContext(dispatchersProvider.default) { suspendCancellableCoroutine { continuation ->
            when {
                // Asks for the last known location first; any result other than Success or NoData,
                // such as a permission or provider failure, resumes with null.
                withFallback -> locationProvider.requestLastLocation {
                    when (it) {
                        is DeliLocationResult.Success -> continuation.resumeSafely(createLocationInfo(it.location).latLon)
                        is DeliLocationResult.NoData -> {
                            // NoData falls back to requesting a fresh fix, and a non-Success
                            // answer there also resumes with null.
                            locationProvider.addLocationListener { result ->
                                if (result is DeliLocationResult.Success) {
                                    continuation.resumeSafely(createLocationInfo(result.location).latLon)
                                } else {
                                    continuation.resumeSafely(null)
                                }
                            }
                        }
                        else -> continuation.resumeSafely(null)
                    }
                }
                else -> locationProvider.addLocationListener { result ->
                    if (result is DeliLocationResult.Success) {
                        // Without fallback, only a fresh fix is requested, and any non-Success
                        // result, including the prerequisite failures, resumes with null.
                        continuation.resumeSafely(createLocationInfo(result.location).latLon)
                    } else {
                        continuation.resumeSafely(null)
                    }
                }
            }
        }}
    }
}

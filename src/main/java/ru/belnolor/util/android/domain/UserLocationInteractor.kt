/*
 * Provides the device location as one-shot suspend lookups, as cached last values, and as a shared
 * flow of periodic updates. One-shot requests turn the provider's callbacks into suspend calls and
 * can try the last known location before asking for a fresh fix. Every successful fix passes
 * through convertLocation, which refreshes the location and mock-provider caches that the getters
 * read. The flow is usable only after init(), which starts and stops provider updates as
 * subscribers come and go.
 */
package ru.belnolor.util.android.domain

import android.location.Location
import androidx.core.location.LocationCompat
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.util.coroutine.CoroutineRunner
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
  private val coroutineRunner: CoroutineRunner,
) {

  /**
   * With an effectively unbounded extra buffer, tryEmit from the provider callback never fails for
   * lack of buffer space.
   */
  private val locationPublisher by lazy { MutableSharedFlow<LatLon>(extraBufferCapacity = Int.MAX_VALUE) }

  /**
   * Each converted fix overwrites both caches. Accuracy is truncated to an Int, so 12.8 becomes
   * 12.
   */
  private fun convertLocation(location: Location): LocationInfo {
    val lastLocation = LatLon(location.latitude, location.longitude)
    val locationInfo = LocationInfo(lastLocation, location.accuracy.toInt())
    locationCache.put(Option(locationInfo))
    mockProviderCache.put(Option(LocationCompat.isMock(location)))
    return locationInfo
  }

  /**
   * Any non-success result resumes with null instead of throwing.
   */
  private fun fetchActualLocation(continuation: CancellableContinuation<LatLon?>) {
    locationProvider.requestActualLocation { actualLocation ->
      if (actualLocation is DeliLocationResult.Success) {
        val locationInfo = convertLocation(location = actualLocation.location)
        continuation.resumeSafely(locationInfo.latLon)
      } else {
        continuation.resumeSafely(null)
      }
    }
  }

  /**
   * NoData falls back to requesting a fresh fix on the same continuation. Any other failure
   * resumes with null.
   */
  private fun fetchLastLocation(continuation: CancellableContinuation<LatLon?>) {
    locationProvider.requestLastLocation { lastLocation ->
      when (lastLocation) {
        is DeliLocationResult.Success -> {
          val locationInfo = convertLocation(location = lastLocation.location)
          continuation.resumeSafely(locationInfo.latLon)
        }

        is DeliLocationResult.NoData -> fetchActualLocation(continuation)

        else -> continuation.resumeSafely(null)
      }
    }
  }

  /**
   * Waits for the provider callback on the io dispatcher, and cancelling the caller cancels the
   * wait.
   */
  private suspend fun waitForLocation(useLast: Boolean): LatLon? {
    return withContext(dispatchersProvider.io()) {
      suspendCancellableCoroutine {
        if (useLast) {
          fetchLastLocation(it)
        } else {
          fetchActualLocation(it)
        }
      }
    }
  }

  /**
   * A timeout surfaces as a thrown TimeoutCancellationException, not as null. For example,
   * getLocation(3_000L) throws if no callback arrives within 3 seconds, while null means the
   * provider reported a failure.
   */
  suspend fun getLocation(timeoutInMills: Long? = null, useLast: Boolean = true): LatLon? {
    return when {
      timeoutInMills == null -> waitForLocation(useLast)

      else -> withTimeout(timeoutInMills) { waitForLocation(useLast) }
    }
  }

  fun getCachedLocation(): LocationInfo? {
    return locationCache.get()?.value
  }

  fun getMockProvider(): Boolean? {
    return mockProviderCache.get()?.value
  }

  /**
   * Fails fast unless init() has started the observer job, because otherwise nothing would start
   * provider updates.
   */
  fun getLocationFlow(): Flow<LatLon> {
    if (!coroutineRunner.isJobActive(coroutineKey = LOCATION_OBSERVERS)) {
      throw IllegalStateException("You should call init() first")
    }

    return locationPublisher
  }

  /**
   * Registers the job under LOCATION_OBSERVERS, which is the key getLocationFlow checks before
   * handing out the flow.
   */
  fun init() {
    coroutineRunner.launch(
      jobKey = LOCATION_OBSERVERS,
      block = {
        // Location updates run only while the flow has subscribers
        locationPublisher.subscriptionCount.onEach { subscribersCount ->
          when {
            // Each successful update refreshes the caches before it is emitted. Failed updates are
            // dropped without notice.
            subscribersCount > 0 -> locationProvider.startLocationUpdates(5_000L) { actualLocation ->
              if (actualLocation is DeliLocationResult.Success) {
                val locationInfo = convertLocation(location = actualLocation.location)
                locationPublisher.tryEmit(locationInfo.latLon)
              }
            }

            else -> locationProvider.stopLocationUpdates()
          }
        }.launchIn(this)
      }
    )
  }

  companion object {

    private const val LOCATION_OBSERVERS = "location_observers"
  }
}

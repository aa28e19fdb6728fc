/*
 * Lazily fetches the device advertising identifier and caches it in memory for synchronous reads.
 * getAdvertisingData returns whatever is cached and calls publish while the status is
 * NOT_REQUESTED, so an early call can return null. publish sets the shared status to IN_PROGRESS
 * under a lock, then fetches on the default dispatcher inside a coroutine, stores the result as an
 * Option and marks the status DONE. A failure resets the status to NOT_REQUESTED, so the next read
 * triggers a retry.
 */
package ru.belnolor.app.providers

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.AdvertisingData
import ru.belnolor.common.domain.interactor.AdvertisingDataProvider
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingId
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingIdProvider
import ru.belnolor.splash.domain.interactor.AdvertisingDataPublisher
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

@StabilityInferred(parameters = 8)
class AdvertisingDataInteractor(
    private val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val dataCache: InMemoryCache<Option<AdvertisingData>>,
    private val requestStatusCache: InMemoryCache<Companion.RequestStatus>,
    private val advertisingIdProvider: AdvertisingIdProvider,
) : AdvertisingDataProvider, AdvertisingDataPublisher {

    override fun getAdvertisingData(): AdvertisingData? {
            // The result is read before any fetch is started, so the call that starts a fetch does
            // not see its result.
            val result = dataCache.value?.value
            if (requestStatusCache.value == RequestStatus.NOT_REQUESTED) {
                publish()
            }
            return result
        }

    override fun publish() {
        // Only the check-and-set is locked, which stops two concurrent callers from both starting
        // a fetch. A call made while the status is DONE starts a new fetch.
        synchronized(requestStatusCache) {
            if (requestStatusCache.value == RequestStatus.IN_PROGRESS) return
            requestStatusCache.value = RequestStatus.IN_PROGRESS
        }
        coroutineRunner.runInScope(
            block = {
                val advertisingId = withContext(dispatchersProvider.default) {
                    advertisingIdProvider.fetchAdvertisingId()
                }
                val advertisingData = advertisingId?.run {
                    val appId = when (this) {
                        is AdvertisingId.GAID -> "advertising-id"
                        is AdvertisingId.OAID -> "oaid"
                    }
                    AdvertisingData(appId, value)
                }
                dataCache.value = if (advertisingData != null) Option(advertisingData) else Option.empty()
                requestStatusCache.value = RequestStatus.DONE
            },
            onError = {
                requestStatusCache.value = RequestStatus.NOT_REQUESTED
            },
            logTag = TAG_GET_ADVERTISING_ID,
        )
    }

    companion object {

        enum class RequestStatus {
            NOT_REQUESTED,
            IN_PROGRESS,
            DONE,
        }

        private const val TAG_GET_ADVERTISING_ID = "tag_get_advertising_id"
    }
}

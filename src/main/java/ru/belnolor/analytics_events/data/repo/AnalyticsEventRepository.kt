/*
 * Sends analytics events through the API and keeps each event whose send threw in an in-memory
 * set, removing an equal event once its send succeeds; set updates run under a mutex, reads do
 * not.
 */
package ru.belnolor.analytics_events.data.repo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.analytics_events.data.api.AnalyticsEventApi
import ru.belnolor.analytics_events.data.api.request.AnalyticEventData
import ru.belnolor.util.domain.InMemoryCache

class AnalyticsEventRepository(private val api: AnalyticsEventApi) {

    private val cache = InMemoryCache<Set<AnalyticEventData>>(LinkedHashSet())
    private val mutex = Mutex()

    // Events that failed to send are kept in the cache, sent ones are removed from it.
    suspend fun sendEvent(data: AnalyticEventData) {
        kotlin.runCatching { api.collectEvent(data) }
            .onSuccess { removeFromCache(data) }
            .onFailure { addToCache(data) }
    }

    private suspend fun addToCache(data: AnalyticEventData) {
        // Reading and replacing the set under one lock keeps two concurrent failures from both
        // reading the old set and losing an event; a repeated event is stored once.
        mutex.withLock { cache.value = getCachedEvents() + data }
    }

    private suspend fun removeFromCache(data: AnalyticEventData) {
        mutex.withLock { cache.value = getCachedEvents() - data }
    }

    fun getCachedEvents() = cache.value ?: emptySet()
}

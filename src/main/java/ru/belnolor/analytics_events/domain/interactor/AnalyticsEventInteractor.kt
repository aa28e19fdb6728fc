/*
 * Maps new analytic events to stored data and hands them to the repository, and replays whatever
 * the repository has cached. Both methods suspend, so callers must run them from a coroutine.
 */
package ru.belnolor.analytics_events.domain.interactor

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events.data.repo.AnalyticsEventRepository
import ru.belnolor.analytics_events.domain.mapper.AnalyticsEntityMapper

class AnalyticsEventInteractor(
    private val entityMapper: AnalyticsEntityMapper,
    private val repository: AnalyticsEventRepository
) {

    suspend fun saveEvent(event: AnalyticEvent) {
        val data = entityMapper.toEventData(event)
        repository.sendEvent(data)
    }

    suspend fun resendPendingEvents() {
        val eventsData = repository.getCachedEvents()
        // With nothing cached the method returns before touching the repository again.
        if (eventsData.isEmpty()) {
            return
        }

        for (event in eventsData) {
            // Cached events are resent one at a time in the returned order, and an exception stops
            // the rest.
            repository.sendEvent(event)
        }
    }
}

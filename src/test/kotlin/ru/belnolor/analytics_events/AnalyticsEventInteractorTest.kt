package ru.belnolor.analytics_events

import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events.data.api.AnalyticsEventApi
import ru.belnolor.analytics_events.data.api.request.AnalyticEventData
import ru.belnolor.analytics_events.data.repo.AnalyticsEventRepository
import ru.belnolor.analytics_events.domain.interactor.AnalyticsEventInteractor
import ru.belnolor.analytics_events.domain.mapper.AnalyticsEntityMapper

class AnalyticsEventInteractorTest {

    private class Server : AnalyticsEventApi {
        var online = false
        val received = mutableListOf<AnalyticEventData>()
        override suspend fun collectEvent(data: AnalyticEventData) {
            if (!online) throw IOException("offline")
            received += data
        }
    }

    @Test
    fun `an event that fails to send is kept and sent again later`() = runBlocking {
        val server = Server()
        val repository = AnalyticsEventRepository(server)
        val interactor = AnalyticsEventInteractor(AnalyticsEntityMapper(), repository)

        interactor.saveEvent(AnalyticEvent("p_book", mapOf("car" to 7, "night" to true, "zone" to "A")))
        assertEquals(1, repository.getCachedEvents().size)

        server.online = true
        interactor.resendPendingEvents()

        val sent = server.received.single()
        assertEquals("p_book", sent.eventName)
        assertEquals(JsonPrimitive(7), sent.parameters["car"])
        assertEquals(JsonPrimitive(true), sent.parameters["night"])
        assertTrue(repository.getCachedEvents().isEmpty())
    }
}

/*
 * Checks the server analytics path with an in-memory AnalyticsEventApi whose online flag decides
 * whether collectEvent throws IOException or records the data. An event saved while offline stays
 * in the repository's cache until resendPendingEvents, or a track made in the foreground, sends
 * it. The mapper is expected to turn plain params into JsonPrimitive values. Another test feeds
 * AnalyticsData to CommonAnalyticsSenderImpl and checks the order of tracking.
 */
package ru.belnolor.analytics_events

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events.data.api.AnalyticsEventApi
import ru.belnolor.analytics_events.data.api.request.AnalyticEventData
import ru.belnolor.analytics_events.data.repo.AnalyticsEventRepository
import ru.belnolor.analytics_events.domain.interactor.AnalyticsEventInteractor
import ru.belnolor.analytics_events.domain.interactor.CommonAnalyticsSenderImpl
import ru.belnolor.analytics_events.domain.interactor.DeliEventAnalytics
import ru.belnolor.analytics_events.domain.mapper.AnalyticsEntityMapper
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams
import ru.belnolor.util.domain.DispatchersProvider

class AnalyticsEventInteractorTest {

    /**
     * The thrown IOException makes the send fail; received keeps only successful sends, in order.
     */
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

        // Sent while offline: the failure is expected to leave the event cached, not dropped.
        interactor.saveEvent(AnalyticEvent("p_book", mapOf("car" to 7, "night" to true, "zone" to "A")))
        assertEquals(1, repository.getCachedEvents().size)

        server.online = true
        interactor.resendPendingEvents()

        val sent = server.received.single()
        assertEquals("p_book", sent.eventName)
        // Ints and booleans are expected as JSON primitives of the same kind, not as strings.
        assertEquals(JsonPrimitive(7), sent.parameters["car"])
        assertEquals(JsonPrimitive(true), sent.parameters["night"])
        assertTrue(repository.getCachedEvents().isEmpty())
    }

    @Test
    fun `analytics data from the server is tracked, plain events first`() {
        val tracked = mutableListOf<AnalyticEvent>()
        val sender = CommonAnalyticsSenderImpl(object : Analytics {
            override val name = "recorder"
            override fun track(event: AnalyticEvent) {
                tracked += event
            }
        })

        sender.sendAnalyticsData(
            AnalyticsData(
                singleEvents = listOf(AnalyticsEventData("s_open", null)),
                payloads = listOf(AnalyticsEventWithParams("e_pay", mapOf("sum" to 100))),
            )
        )

        // Single events come first with empty params, then payloads with theirs.
        assertEquals(listOf(AnalyticEvent("s_open"), AnalyticEvent("e_pay", mapOf("sum" to 100))), tracked)
    }

    @Test
    fun `the server analytics resends what failed only while the app is in the foreground`() {
        val server = Server()
        val repository = AnalyticsEventRepository(server)
        var state: AppState = AppState.Background
        val analytics = DeliEventAnalytics(
            AnalyticsEventInteractor(AnalyticsEntityMapper(), repository),
            object : AppStateManager {
                // Read on each call, so changing state between tracks changes what
                // DeliEventAnalytics sees.
                override val currentState get() = state
                override val stateFlow = emptyFlow<AppState>()
            },
            object : DispatchersProvider {
                // Unconfined runs launched work on the calling thread until it first suspends; the
                // fake API never suspends, so each track has finished sending by the time it
                // returns and the asserts can follow at once.
                override val default = Dispatchers.Unconfined
                override val io = Dispatchers.Unconfined
                override fun main(isImmediate: Boolean) = Dispatchers.Unconfined
            },
        )

        analytics.track(AnalyticEvent("p_lost"))
        server.online = true
        analytics.track(AnalyticEvent("p_open"))
        // In the background, p_lost stays cached and is not resent, even though the server is now
        // online.
        assertEquals(listOf("p_open"), server.received.map { it.eventName })

        state = AppState.Foreground
        analytics.track(AnalyticEvent("p_close"))
        // Compared as a set, since the test does not fix the order of the resent event and the new
        // one.
        assertEquals(setOf("p_open", "p_lost", "p_close"), server.received.map { it.eventName }.toSet())
        assertTrue(repository.getCachedEvents().isEmpty())
    }
}

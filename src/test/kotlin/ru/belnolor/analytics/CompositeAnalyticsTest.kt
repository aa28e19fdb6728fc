/*
 * Checks CompositeAnalytics with two recording Analytics told apart by name. Each event passes
 * through the transformers first, then reaches the wrapped analytics its analytics list allows,
 * and each logger gets the names it went to. User properties are checked separately, with no
 * transformers or loggers given.
 */
package ru.belnolor.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class CompositeAnalyticsTest {

    /**
     * Keeps each tracked event and each properties map in call order; name is what an event's
     * analytics list is matched against.
     */
    private class Recorder(override val name: String) : Analytics {
        val events = mutableListOf<AnalyticEvent>()
        val properties = mutableListOf<Map<String, Any?>>()
        override fun track(event: AnalyticEvent) {
            events += event
        }
        override fun setUserProperties(properties: Map<String, Any?>) {
            this.properties += properties
        }
    }

    @Test
    fun `events reach the analytics that accept them, after the transformers, and are logged`() {
        val firebase = Recorder("firebase")
        val appsflyer = Recorder("appsflyer")
        val logged = mutableListOf<List<String>>()
        val composite = CompositeAnalytics(
            analytics = listOf(firebase, appsflyer),
            eventTransformers = listOf(object : AnalyticsEventTransformer {
                override fun transform(analyticEvent: AnalyticEvent) =
                    analyticEvent.copy(params = analyticEvent.params + ("user" to "42"))
            }),
            eventLoggers = listOf(object : AnalyticsEventLogger {
                override fun logEvent(analyticsNames: List<String>, event: AnalyticEvent) {
                    logged += analyticsNames
                }
            }),
        )

        composite.track(AnalyticEvent("s_map"))
        // Restricted to one name, so only that recorder is expected to get it.
        composite.track(AnalyticEvent("e_book", analytics = listOf("appsflyer")))
        // The asserts expect this event to reach neither recorder, while the logger still gets it
        // with an empty list of names.
        composite.track(AnalyticEvent("debug_only"))

        // The user param added by the transformer is in what the recorder got, so transform runs
        // before delivery.
        assertEquals(listOf(AnalyticEvent("s_map", mapOf("user" to "42"))), firebase.events)
        assertEquals(listOf("s_map", "e_book"), appsflyer.events.map { it.name })
        assertEquals(listOf(listOf("firebase", "appsflyer"), listOf("appsflyer"), emptyList()), logged)
    }

    @Test
    fun `user properties reach every wrapped analytics`() {
        val firebase = Recorder("firebase")
        val appsflyer = Recorder("appsflyer")

        // Null for both the transformer and the logger lists; the properties must still reach each
        // recorder.
        CompositeAnalytics(listOf(firebase, appsflyer), null, null).setUserProperties(mapOf("region_id" to "77"))

        assertEquals(listOf(mapOf("region_id" to "77")), firebase.properties)
        assertEquals(listOf(mapOf("region_id" to "77")), appsflyer.properties)
    }
}

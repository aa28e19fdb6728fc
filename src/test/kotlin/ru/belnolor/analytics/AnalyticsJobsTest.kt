package ru.belnolor.analytics

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.analytics_events.di.AnalyticsEventsFeatureApiModule
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.di.AnalyticsModule
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AnalyticsJobsTest {

    @get:Rule val job = AppJobRule {
        // DeliApp built the analytics and their network at its start, over the production address:
        // built again here, over the test server's
        single<ApiUrlProvider> { ApiUrlProviderImpl(get()) }
        includes(AnalyticsEventsFeatureApiModule.getModule(), AnalyticsModule.createModule())
    }

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `an event the app tracks reaches the server's collector with the params the app adds`() {
        job.answer("/v1/events/collect", "{}")

        // the one Analytics every screen is given: it fans out to AppsFlyer, Firebase and the server's own collector
        job.get<Analytics>().track(AnalyticEvent("p_book", mapOf("car" to 7)))
        job.idle()

        val sent = job.requests.filter { it.path.orEmpty().endsWith("/v1/events/collect") }
        assertEquals(1, sent.size)
        val body = sent.single().body.readUtf8()
        assertTrue(body, "\"eventName\":\"p_book\"" in body && "\"car\":7" in body)
        // the app's transformer adds who and where, before any sender sees the event
        assertTrue(body, "\"user_id\"" in body && "\"device_lat_long\"" in body)
    }
}

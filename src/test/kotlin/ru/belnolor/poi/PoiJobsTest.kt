package ru.belnolor.poi

import android.content.Intent
import org.junit.Assert.assertEquals
import com.google.common.util.concurrent.MoreExecutors
import okhttp3.Dispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.providers.OkHttpProvider
import ru.belnolor.cars.navigation.builder.PoiDetailsFromCarsFragmentBuilder
import ru.belnolor.poi.navigation.PoiDetailsStartParams

/** A point of interest tapped on the map of cars: its details, built as the cars router builds them (PoiDetailsFromCarsFragmentBuilder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PoiJobsTest {

    // the screen marks the point viewed and closes at once, and its closing cancels a call still waiting for a network
    // thread: here the point's calls go out as they are made
    @get:Rule val job = AppJobRule {
        single(NetworkQualifiers.poiQualifier) {
            get<OkHttpProvider>().createClient(true).newBuilder().dispatcher(Dispatcher(MoreExecutors.newDirectExecutorService())).build()
        }
    }

    @Test
    fun `the POI details load the point's action, mark it viewed, close and open the server's link`() {
        job.answer("api/v1/poi/p-7", """{"success":true,"identifier":"p-7","action":{"type":"urlBrowser","url":"https://example.com/poi-7"}}""")
        job.answer("api/v1/poi/p-7/viewed", """{"success":true,"identifier":"p-7","shouldInvalidate":false}""")
        // the action opens over the app's routable screen (the main screen, which hosts the map of cars)
        val host = job.routableHost()
        val details = job.get<PoiDetailsFromCarsFragmentBuilder>().createFragment(PoiDetailsStartParams("p-7"))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, details).commitNow()

        job.idle(10)
        assertEquals(listOf("/api/v1/poi/p-7", "/api/v1/poi/p-7/viewed"), job.paths())
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/poi-7", opened.dataString)
        assertEquals(false, details.isAdded)
    }
}

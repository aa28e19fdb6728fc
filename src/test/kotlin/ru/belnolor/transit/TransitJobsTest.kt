/*
 * Opens TransitZoneSelectActivity inside the whole application (DeliApp), through the same starter
 * the car card uses, with AppJobRule answering the network. It then checks the polygons request
 * the screen made and the texts it draws. The polygon answer is registered before the screen is
 * started, so it is in place for the screen's first load.
 */
package ru.belnolor.transit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.car.navigation.info.starter.TransitZonesFromCarInfoStarter
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.ui.TransitZoneSelectActivity

/**
 * Choosing a transit zone, opened as the car card opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class TransitJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the transit zones opened from the car card load the car's zones for its tariff`() {
        job.answer(
            "/api/v1/tariff/polygons",
            """{"geoJson":{"features":[{"id":"airport","geometry":{"type":"Polygon",
               "coordinates":[[[37.0,55.0],[38.0,55.0],[38.0,56.0],[37.0,55.0]]]},"properties":{"fill":"#00FF00"}}]}}""",
        )
        // carId and tariffId here are what the request check below looks for. title and subtitle
        // are what the text check looks for.
        val params = TransitZoneSelectStartParams(carId = "42", tariffId = "t1", title = "Transit", subtitle = "Pick a zone")
        // The activity is launched by calling the starter, and open then gives the test a handle
        // to the started screen.
        val screen = job.open<TransitZoneSelectActivity>(job.started { job.get<TransitZonesFromCarInfoStarter>().start(it, params) })

        // carId "42" and tariffId "t1" from params must appear as query parameters of the polygons
        // path. The message lists every recorded path when the check fails.
        assertTrue(job.paths().toString(), "/api/v1/tariff/polygons?carId=42&tariffId=t1" in job.paths())
        // Reads texts from the activity's decor view alone, so dialogs and sheets are not
        // searched.
        val shown = texts(screen.get().window.decorView)
        assertTrue(shown.toString(), "Transit" in shown && "Pick a zone" in shown)
    }

    /**
     * Walks every TextView under view, recursing through ViewGroups. Unlike the texts helper in
     * ShownScreen, it does not skip hidden views and does not read Compose nodes.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

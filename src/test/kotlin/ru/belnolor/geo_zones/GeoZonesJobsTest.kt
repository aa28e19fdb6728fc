package ru.belnolor.geo_zones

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
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.drawer.navigation.starter.GeoZonesFromDrawerStarter
import ru.belnolor.support.waitFor
import android.app.Activity
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarter
import ru.belnolor.main.ShadowMapViewInitializer
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.android.wrapper.wrapContext

/**
 * The zone completion, opened as the paid-areas deeplink opens it. The map engine's native renderer is not here:
 * ShadowMapViewInitializer stands in, so the zones go to a blank map; the sheets are checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_dgis"], shadows = [ShadowMapViewInitializer::class])
class GeoZonesJobsTest {

    @get:Rule val job = AppJobRule {
        single { DGisMapViewInitializer(unconstructed(), get(), unconstructed(), emptyList()) }
    }

    private val paid = """{"geoJson":{"features":[
        {"id":"centre","geometry":{"type":"Polygon","coordinates":[[[37.60,55.74],[37.60,55.76],[37.62,55.76],[37.60,55.74]]]},"properties":{"fill":"#33FF0000"}}]},
        "hint":{"title":"Paid parking","items":[{"title":"60 per hour","description":"on weekdays"}]}}"""

    @Test
    fun `the zone completion opened from the paid-areas link loads the zones and asks for a point`() {
        job.answer("/api/v2/geojson/", paid)
        val params = GeoZonesCompletionStartParams(
            GeoZonesCompletionType.Zone("centre"), GeoZonesCompletionStartParams.SearchStartParams("Find a place", "Street"),
        )
        val screen = job.open<GeoZonesCompletionActivity>(
            job.started { job.get<GeoZonesCompletionStarter>().start(it.wrapContext(), params) }
        )

        assertTrue(job.paths().toString(), job.paths().any { it.startsWith("/api/v2/geojson/") })
        val shown = texts(screen.get().window.decorView)
        assertTrue(shown.toString(), screen.get().getString(R.string.a) in shown)
    }

    @Test
    fun `the paid zones opened from the side menu load the zones and show their hint`() {
        job.answer("/api/v2/geojson/", paid.replaceFirst("{", "{\"success\":true,"))
        val screen = job.open<Activity>(
            job.started { job.get<GeoZonesFromDrawerStarter>().start(it, GeoZonesStartParams(GeoZonesStartParams.Type.PaidZones, null)) }
        ).get()

        job.idle(10)
        assertTrue(job.paths().toString(), "/api/v2/geojson/paidZones" in job.paths())
        screen.waitFor("60 per hour")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString(), view.hint?.toString().orEmpty())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

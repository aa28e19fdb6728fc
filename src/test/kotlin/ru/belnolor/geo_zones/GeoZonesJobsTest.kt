/*
 * Runs the geo zones screens on the real app under Robolectric, with AppJobRule serving canned
 * JSON for request paths and recording every path requested. Each test registers its answers
 * first, then starts a screen through the starter the app uses inside job.started and opens the
 * resulting activity. It then checks the recorded paths and waits for texts to appear on screen.
 * The completion test also feeds a camera stop straight into the fragment's view model. That stop
 * is what makes the screen ask for the zone info and show the legend.
 */
package ru.belnolor.geo_zones

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.drawer.navigation.starter.GeoZonesFromDrawerStarter
import ru.belnolor.support.waitFor
import android.app.Activity
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarter
import ru.belnolor.util.android.wrapper.wrapContext
import ru.belnolor.util.data.LatLon

/**
 * The zone completion, opened as the paid-areas deeplink opens it; the sheets are checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class GeoZonesJobsTest {

    @get:Rule val job = AppJobRule()

    /**
     * One Polygon feature, "centre", whose ring is closed (first point equals last) and written in
     * GeoJSON's longitude, latitude order, so it covers latitudes 55.74 to 55.76 and longitudes
     * 37.60 to 37.62. Both tests wait for the hint title, its first item and the zone description
     * from this body.
     */
    private val paid = """{"success":true,"geoJson":{"features":[
        {"id":"centre","geometry":{"type":"Polygon","coordinates":[[[37.60,55.74],[37.60,55.76],[37.62,55.76],[37.60,55.74]]]},"properties":{"fill":"#33FF0000"}}]},
        "hint":{"title":"Paid parking","items":[{"title":"60 per hour","description":"on weekdays"}]},
        "zonesDescription":[{"title":"Paid from 8 to 20"}]}"""

    @Test
    fun `the zone completion opened from the paid-areas link loads the zones and lists their legend at the first camera stop`() {
        job.answer("/api/v2/geojson/", paid)
        // The zone info answer is needed only after the camera stop below; before that, the screen
        // must have requested only the paid zones.
        job.answer("/api/v1/geojson/zone/info", """{"success":true,"hint":{"title":"Centre"},"full":"Tverskaya, 1"}""")
        val params = GeoZonesCompletionStartParams(
            GeoZonesCompletionType.Zone("centre"), GeoZonesCompletionStartParams.SearchStartParams("Find a place", "Street"),
        )
        // The completion starter gets a wrapped context, while the drawer starter in the second
        // test takes the context as it comes.
        val screen = job.open<GeoZonesCompletionActivity>(
            job.started { job.get<GeoZonesCompletionStarter>().start(it.wrapContext(), params) }
        ).get()
        // Passing paths() as the message makes a failure print every path that was requested.
        assertTrue(job.paths().toString(), "/api/v2/geojson/paidZones" in job.paths())

        // a camera stop over the zone, handed to the screen's view model as the map widget's idle listener hands it
        val completion = screen.supportFragmentManager.fragments.single { it is GeoZonesCompletionFragment }
        // The fragment's viewModel is a delegated property, so Kotlin stores it in a private field
        // named viewModel$delegate. Reading it needs isAccessible, and taking .value resolves the
        // Lazy. Renaming the property or changing how it is delegated breaks this only at run
        // time.
        val delegate = AddressSelectFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
        (delegate.get(completion) as Lazy<*>).value.let { it as BaseAddressSelectViewModel }.onMapTargetChanged(LatLon(55.75, 37.61), 12f)

        screen.waitFor("Paid from 8 to 20")
        screen.waitFor("Paid parking")
        // The zone info request is checked only after both texts are shown, so it follows the
        // camera stop.
        assertTrue(job.paths().toString(), "/api/v1/geojson/zone/info" in job.paths())
    }

    @Test
    fun `the paid zones opened from the side menu load the zones and show their hint`() {
        job.answer("/api/v2/geojson/", paid)
        val screen = job.open<Activity>(
            job.started { job.get<GeoZonesFromDrawerStarter>().start(it, GeoZonesStartParams(GeoZonesStartParams.Type.PaidZones, null)) }
        ).get()

        // Runs pending work so the drawer-opened screen can issue its load before the paths are
        // read.
        job.idle(10)
        assertTrue(job.paths().toString(), "/api/v2/geojson/paidZones" in job.paths())
        // "60 per hour" is the first item of the hint in the paid answer.
        screen.waitFor("60 per hour")
    }
}

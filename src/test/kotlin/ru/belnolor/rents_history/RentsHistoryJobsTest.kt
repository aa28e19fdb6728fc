/*
 * Drives the whole app under Robolectric through `AppJobRule` and checks what the trip history and
 * the ride-route screen show. Each test first hands the rule JSON bodies for API paths. It then
 * opens a screen through a starter taken from the rule and waits for texts to appear. After a tap
 * or a fragment change, it checks the request paths the rule collected. Nothing is mocked below
 * the network, so the real navigation, view models and mappers are all exercised.
 */
package ru.belnolor.rents_history

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.allViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.routing.RentsHistoryStarter
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.design_system.components.history_card.HistoryCard
import ru.belnolor.rent.invoice.navigation.starter.RideRouteFromRentInvoiceStarter
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.ui.ride_details.RideDetailsFragment
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.support.shownTexts
import ru.belnolor.support.tapView
import ru.belnolor.support.waitFor
import java.util.Calendar

/** The trip history and a ride's route as the app opens them, against a history service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RentsHistoryJobsTest {

    /**
     * A new rule is created per test, so the answers, the opened screen and the recorded paths
     * belong to that test alone.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the history opens on the server's rides, and a ride opens its details`() {
        job.answer("api/v3/profile/rents", """{"success":true,"items":[
            {"id":"r1","startedAt":{"title":"5 March"},"car":{"title":"Kia Rio"},"cost":{"title":"350 RUB"}}]}""")
        // The violations path gets an empty item list, so the history has the one ride card and no
        // payments to show.
        job.answer("api/v1/profile/violations", """{"success":true,"items":[]}""")
        job.answer("api/v4/profile/rents/r1", """{"success":true,"data":{"id":"r1","title":"Ride of 5 March",
            "car":{"title":"Kia Rio","vehicleNumber":"a001aa77"}}}""")

        // The starter comes from the rule's `get`, so the history opens through the same entry
        // point the app itself uses.
        val screen = job.open<Activity>(job.started { job.get<RentsHistoryStarter>().start(it) }).get()
        screen.waitFor("Kia Rio")
        // the ride card's info block (design_system's card layout puts its texts beside the block, not in it)
        screen.window.decorView.allViews.filterIsInstance<HistoryCard>().first()
            .findViewById<View>(ru.belnolor.design_system.R.id.I0).performClick()

        screen.waitFor("Ride of 5 March")
        screen.waitFor("a001aa77")
        // The failure message is the full path list, so a mismatch shows what was actually
        // requested. `containsAll` ignores order and any extra requests, such as the violations
        // call.
        assertTrue(job.paths().toString(), job.paths().containsAll(listOf("/api/v3/profile/rents", "/api/v4/profile/rents/r1")))
    }

    @Test
    fun `a ride's details come back when their view is made anew`() {
        job.answer("api/v3/profile/rents", """{"success":true,"items":[
            {"id":"r1","startedAt":{"title":"5 March"},"car":{"title":"Kia Rio"},"cost":{"title":"350 RUB"}}]}""")
        job.answer("api/v1/profile/violations", """{"success":true,"items":[]}""")
        job.answer("api/v4/profile/rents/r1", """{"success":true,"data":{"id":"r1","title":"Ride of 5 March",
            "car":{"title":"Kia Rio","vehicleNumber":"a001aa77"}}}""")
        // `AppCompatActivity` is asked for here because the fragment steps below need
        // `supportFragmentManager`.
        val screen = job.open<AppCompatActivity>(job.started { job.get<RentsHistoryStarter>().start(it) }).get()
        screen.waitFor("Kia Rio")
        screen.window.decorView.allViews.filterIsInstance<HistoryCard>().first()
            .findViewById<View>(ru.belnolor.design_system.R.id.I0).performClick()
        screen.waitFor("a001aa77")

        // `single` fails unless the tap added exactly one `RideDetailsFragment` to the activity's
        // manager.
        val details = screen.supportFragmentManager.fragments.single { it is RideDetailsFragment }
        // `detach` destroys the fragment's view but keeps the fragment itself. Idling the main
        // looper lets posted work finish before `attach` builds a fresh view, and the vehicle
        // number must then appear again.
        screen.supportFragmentManager.beginTransaction().detach(details).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.beginTransaction().attach(details).commitNow()
        screen.waitFor("a001aa77")
    }

    @Test
    fun `the rent invoice opens the ride's route over its days, and the next day's route is asked for by its date`() {
        // Only the route path is answered. The screen starts from the route passed in the params,
        // and the one request expected is for the next day.
        job.answer("api/v1/profile/rents/r1/route", """{"success":true,"route":{"polyline":"_ulLnnqC_mqNvxq`@"}}""")
        // `day(d)` gives noon on day d of the set month and year, in the default calendar and time
        // zone.
        val day = { d: Int -> Calendar.getInstance().apply { set(2026, Calendar.MARCH, d, 12, 0) }.time }
        // The initial route is supplied inline, so the first view needs no request. The date pair
        // spans day 5 to day 7 with pagination.
        val params = RideRouteStartParams(
            rentId = "r1",
            source = RideRouteStartSource.INVOICE,
            rideRoutePath = RideRoute("_p~iF~ps|U", null, null),
            routeParamsDate = RouteParamsDate(day(5), day(7), MapRouteType.PAGINATION),
        )

        val screen = job.open<Activity>(job.started { job.get<RideRouteFromRentInvoiceStarter>().startRideRoute(it, params) }).get()
        // The formatter gets its dependency from the app's graph, so the expected texts are
        // formatted the same way the screen formats them.
        val dates = DateFormatter(job.get())
        // At first the header shows the whole span: the start day and the end day joined by a
        // spaced dash.
        screen.waitFor("${dates.formatDayMonth(day(5))} — ${dates.formatDayMonth(day(7))}")
        // the end arrow (bound as previousIcon) goes to the day after
        screen.tapView(R.id.previous_icon)

        // From the 5 to 7 span, the tap moves the header to a single day, day 6, one past the
        // start.
        screen.waitFor(dates.formatDayMonth(day(6)))
        // `assertEquals` on the exact list proves the single request made is the route for day 6,
        // with that date in the `at` query.
        assertEquals(listOf("/api/v1/profile/rents/r1/route?at=2026-03-06"), job.paths())
    }
}

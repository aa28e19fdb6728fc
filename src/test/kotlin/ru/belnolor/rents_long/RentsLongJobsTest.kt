/*
 * Opens the long-term rent on the app's own dependency graph under DeliApp and AppJobRule,
 * starting it the way the deeplink router does, through
 * RentsLongFeatureRouter.navigate(RentsLongStartType.Main). Each test hands fixed JSON bodies to
 * job.answer for the service paths it needs. It then drives the opened activity by tapping visible
 * texts and checks the requests the job recorded, with everything up to "/long-rent/" stripped
 * from each path. The tests cover the first catalog load, the map address picker, choosing dates
 * on the calendar, and the full path from a car's details through tariffs and the address to a
 * created booking.
 */
package ru.belnolor.rents_long

import android.app.Activity
import android.os.Looper
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import ru.belnolor.util.data.LatLon
import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectPublisher
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import ru.belnolor.rents_long.ui.address.map.MapAddressSelectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.rents_long_api.navigation.RentsLongFeatureRouter
import ru.belnolor.rents_long_api.navigation.RentsLongStartType
import ru.belnolor.rents_long.navigation.address.RentLongAddressStarter
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import java.time.YearMonth

/** The long-term rent as the program's deeplink router opens it, on the app's own graph, against a rent service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RentsLongJobsTest {

    /**
     * A fresh rule for each test, so the recorded requests and the answers given never carry over
     * between tests.
     */
    @get:Rule val job = AppJobRule()

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the long-term rent opens on the catalog of the first served region`() {
        // The filters and car bodies are reused from RentsLongMainScreenServerTest's companion,
        // which is internal so this test can read it.
        job.answer("v1/rent-info", """{"faq":[],"features":[]}""")
        job.answer("v1/rent-info/filters", RentsLongMainScreenServerTest.FILTERS)
        job.answer("v1/cars/configurations/search", RentsLongMainScreenServerTest.car(12, "Haval Jolion"))
        // started wraps the router call; open returns the activity that call launched, and get
        // yields it.
        val screen = job.open<Activity>(job.started { job.get<RentsLongFeatureRouter>().navigate(RentsLongStartType.Main) }).get()

        screen.waitFor("Haval Jolion")
        assertEquals("RentsLongHostActivity", screen.javaClass.simpleName)
        // Compared as a set, because the three requests may arrive in any order; the cars search
        // uses "spb", the first served region.
        assertEquals(
            setOf("v1/rent-info/filters", "v1/rent-info", "v1/cars/configurations/search?regionCode=spb"),
            job.paths().map { it.substringAfter("/long-rent/") }.toSet(),
        )
    }

    @Test
    fun `the delivery address picker of the long-term rent opens its map screen for the region`() {
        job.answer("v1/rent-info", """{"faq":[],"features":[]}""")
        job.answer("v1/rent-info/filters", RentsLongMainScreenServerTest.FILTERS)
        val rent = job.open<Activity>(job.started { job.get<RentsLongFeatureRouter>().navigate(RentsLongStartType.Main) }).get()
        job.idle()

        // what the booking's address screen calls on its map button, with the long-term rent open
        job.get<RentLongAddressStarter>().startMapAddressSelect("spb")
        // The picker is started from the open rent activity, so it is taken from that activity's
        // started-activity queue.
        val picker = job.open<Activity>(org.robolectric.Shadows.shadowOf(rent).nextStartedActivity).get()
        job.idle()

        // the picker opens on its map
        assertEquals("MapAddressSelectActivity", picker.javaClass.simpleName)
        assertTrue((picker as FragmentActivity).supportFragmentManager.fragments.any { it is MapAddressSelectFragment })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the catalog's sheet peeks below its 478dp header
    fun `the catalog's dates are picked on the calendar and the cars are searched for them`() {
        // rent from the middle of the next month: the calendar opens on that month alone
        val month = YearMonth.now().plusMonths(1)
        // Built from the following month, so the 15th is the earliest start and the month's end
        // the latest, with at most 30 days; the days 17 and 19 tapped below fall inside that
        // window.
        val calendar = """{"defaultDeliveryTime":"10:00","minDeliveryTime":"09:00",
            "minStartDateTime":"${month.atDay(15)}T10:00","maxStartDate":"${month.atEndOfMonth()}","maxPeriodDays":30}"""
        job.answer("v1/rent-info", """{"faq":[],"features":[]}""")
        job.answer(
            "v1/rent-info/filters",
            """{"regionDetails":[{"region":{"code":"spb","title":"Saint Petersburg"},"calendar":$calendar}],
               "filters":[],"pools":[],"sortOptions":[{"title":"Cheaper first","field":"price","direction":"Asc"}]}""",
        )
        job.answer("v1/cars/configurations/search", RentsLongMainScreenServerTest.car(12, "Haval Jolion"))
        val screen = job.open<Activity>(job.started { job.get<RentsLongFeatureRouter>().navigate(RentsLongStartType.Main) }).get()

        screen.tap(screen.getString(R.string.B)) // choose the rental dates
        screen.tap("17")
        screen.tap("19")
        screen.tap(screen.getString(R.string.calendar_time_picker_apply_button_title))
        // Tapping 17 and then 19 gives a period of two days.
        screen.waitFor("2 days")
        screen.waitFor("Haval Jolion")

        // Both dates carry 10:00, the time that this calendar gives as the default delivery time
        // and the minimum start time; the colon is URL-encoded as %3A.
        assertEquals(
            "v1/cars/configurations/search?regionCode=spb&startDate=${month.atDay(17)}T10%3A00&endDate=${month.atDay(19)}T10%3A00",
            job.paths().last().substringAfter("/long-rent/"),
        )
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `a car of the catalog opens its details, its dates bring the served tariffs, and the chosen one is booked`() {
        val month = YearMonth.now().plusMonths(1)
        val calendar = """{"defaultDeliveryTime":"10:00","minDeliveryTime":"09:00",
            "minStartDateTime":"${month.atDay(15)}T10:00","maxStartDate":"${month.atEndOfMonth()}","maxPeriodDays":30}"""
        job.answer("v1/rent-info", """{"faq":[],"features":[]}""")
        job.answer("v1/rent-info/filters", RentsLongMainScreenServerTest.FILTERS)
        job.answer("v1/cars/configurations/search", RentsLongMainScreenServerTest.car(12, "Haval Jolion"))
        // The calendar text inside the details body is replaced with this month's calendar, so the
        // car's own date picker accepts 17 and 19.
        job.answer("v1/cars/configurations/12", CarDetailsServerTest.DETAILS.replace(CarDetailsServerTest.CALENDAR, calendar))
        job.answer("v1/bookings/prices", CarDetailsServerTest.PRICES)
        // The week tariff is marked as chosen, which is why the confirmation request below must
        // carry "week".
        job.answer(
            "v1/tariffs",
            """{"tariffs":[{"type":"week","chosen":true,"price":{"value":"3 000 ₽"},"title":"Week","options":[],"footerInfo":[]},
               {"type":"month","chosen":false,"price":{"value":"2 500 ₽"},"title":"Month","options":[],"footerInfo":[]}]}""",
        )
        // The confirmAction text "Pay and book" is the button tapped after the address is chosen.
        job.answer(
            "v1/bookings/confirmation",
            """{"carInfo":{"title":"Haval Jolion","imageUrl":"/img/car.png"},"bookingInfo":[],"details":[],
               "additionalInfo":[],"documents":[],"totalInfo":{"title":"6 000 ₽ in total","progress":[]},
               "confirmData":{"configurationId":12,"regionCode":"spb","tariffType":"week",
                 "dateRange":{"start":"${month.atDay(17)}T10:00","end":"${month.atDay(19)}T10:00"},
                 "deliveryLocation":{"lat":59.93,"lon":30.31}},
               "confirmAction":{"type":"ok","text":"Pay and book"}}""",
        )
        // The server names the booking "b-42", and the last request is expected to open it.
        job.answer("v1/bookings/create", """{"type":"Success","bookingIdentifier":"b-42"}""")
        val screen = job.open<Activity>(job.started { job.get<RentsLongFeatureRouter>().navigate(RentsLongStartType.Main) }).get()

        screen.tap("Haval Jolion")
        screen.tap(screen.getString(R.string.v)) // the car's main button: choose the dates
        screen.tap("17")
        screen.tap("19")
        screen.tap(screen.getString(R.string.calendar_time_picker_apply_button_title))
        // "Month" shows once the tariffs have loaded and been shown.
        screen.waitFor("Month")
        screen.tap(screen.getString(ru.belnolor.resources.R.string.tariffs_next_button))

        // the delivery address is picked on the map screen, whose engine is not here: its booking button's result
        val picker = (1..50).firstNotNullOfOrNull {
            // Each of up to 50 rounds idles the job and 100 ms of the main looper, then takes the
            // next started activity; firstNotNullOfOrNull stops at the first one found and yields
            // null if none appears.
            job.idle(1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(screen).nextStartedActivity
        }
        // Only the class's simple name is compared; a null picker fails here rather than throwing.
        assertEquals("MapAddressSelectActivity", picker?.component?.className?.substringAfterLast('.'))
        // The map's own result is published directly, and its coordinates are expected back in the
        // confirmation body.
        job.get<MapAddressSelectPublisher>().publishResult(MapAddressSelectResult.Selected(LatLon(59.93, 30.31)))
        screen.tap("Pay and book")
        job.idle()

        // Each request becomes "METHOD path" with the service prefix removed, so the asserts below
        // can match plain strings.
        val asked = job.requests.map { "${it.method} ${it.path!!.substringAfter("/long-rent/")}" }
        // The full list is the failure message, so a missing details request shows everything that
        // was asked for.
        assertTrue(asked.toString(), "GET v1/cars/configurations/12?regionCode=spb" in asked)
        // The bodies of the first tariffs request and the first confirmation request are parsed,
        // and their fields are checked against the chosen car, tariff, dates and location.
        val tariffs = JSONObject(job.requests.first { it.path!!.endsWith("v1/tariffs") }.body.readUtf8())
        assertEquals(12, tariffs.getInt("configurationId"))
        val confirmation = JSONObject(job.requests.first { it.path!!.endsWith("v1/bookings/confirmation") }.body.readUtf8())
        assertEquals("week", confirmation.getString("tariffType"))
        assertEquals("${month.atDay(17)}T10:00", confirmation.getJSONObject("dateRange").getString("start"))
        // A delta of 0.0 requires the latitude to come through exactly as published.
        assertEquals(59.93, confirmation.getJSONObject("deliveryLocation").getDouble("lat"), 0.0)
        // the booking is created, and the booking the server named opens
        assertEquals(listOf("POST v1/bookings/create", "GET v1/bookings/b-42"), asked.takeLast(2))
    }
}

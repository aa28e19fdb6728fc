package ru.belnolor.rents_long

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import org.robolectric.Shadows.shadowOf
import ru.belnolor.support.shownTexts
import ru.belnolor.support.windows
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
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.main.ShadowMapViewInitializer
import ru.belnolor.rents_long.navigation.address.RentLongAddressStarter
import ru.belnolor.splash.unconstructed
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import java.time.YearMonth

/** The long-term rent as the program's deeplink router opens it, on the app's own graph, against a rent service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = DeliApp::class,
    instrumentedPackages = ["ru.belnolor.deli_dgis"],
    shadows = [ShadowMapViewInitializer::class],
)
class RentsLongJobsTest {

    // the map engine's renderer is native and not here: its view initializer stands in, as in AppStartTest
    @get:Rule val job = AppJobRule {
        single { DGisMapViewInitializer(unconstructed(), get(), unconstructed(), emptyList()) } }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the long-term rent opens on the catalog of the first served region`() {
        job.answer("v1/rent-info", """{"faq":[],"features":[]}""")
        job.answer("v1/rent-info/filters", RentsLongMainScreenServerTest.FILTERS)
        job.answer("v1/cars/configurations/search", RentsLongMainScreenServerTest.car(12, "Haval Jolion"))
        val screen = job.open<Activity>(job.started { job.get<RentsLongFeatureRouter>().navigate(RentsLongStartType.Main) }).get()

        screen.laidOutUntil("Haval Jolion")
        assertEquals("RentsLongHostActivity", screen.javaClass.simpleName)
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
        val picker = job.open<Activity>(org.robolectric.Shadows.shadowOf(rent).nextStartedActivity).get()
        job.idle()

        // the map stays blank (no renderer), so it never reports a position that would load the zones
        assertEquals("MapAddressSelectActivity", picker.javaClass.simpleName)
        assertTrue((picker as FragmentActivity).supportFragmentManager.fragments.any { it is MapAddressSelectFragment })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the catalog's sheet peeks below its 478dp header
    fun `the catalog's dates are picked on the calendar and the cars are searched for them`() {
        // rent from the middle of the next month: the calendar opens on that month alone
        val month = YearMonth.now().plusMonths(1)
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
        screen.waitFor("2 days")
        screen.laidOutUntil("Haval Jolion")

        assertEquals(
            "v1/cars/configurations/search?regionCode=spb&startDate=${month.atDay(17)}T10%3A00&endDate=${month.atDay(19)}T10%3A00",
            job.paths().last().substringAfter("/long-rent/"),
        )
    }

    // Compose lays a changed screen out on its next drawing, and Robolectric draws no frames: lays the screen's
    // Compose roots out as a drawing would, so the lazy lists (the catalog's sheet, the search's cars) compose their items
    @OptIn(ExperimentalComposeUiApi::class)
    private fun Activity.laidOutUntil(text: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            windows().flatMap { it.composeRoots() }.forEach { it.measureAndLayoutForTest() }
            if (shownTexts().any { text in it }) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        waitFor(text)
    }

    private fun View.composeRoots(): List<RootForTest> =
        listOfNotNull(this as? RootForTest) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } }).orEmpty()
}

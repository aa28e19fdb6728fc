/*
 * Opens the tariff constructor through the car card's builder against a canned answer and opens
 * its payment period sheet through the footer. It then registers a second answer and picks the
 * three-part option, so the re-price comes back with a new total. Finally it checks that both
 * requests carried car id 7 and that the last one carried the picked parts.
 */
package ru.belnolor.constructor_tariff

import android.app.Activity
import android.os.Looper
import androidx.core.view.allViews
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import ru.belnolor.constructor.databinding.ViewConstructorFooterBinding
import ru.belnolor.constructor.ui.view.ConstructorFooterView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.info.builder.TariffConstructorFromCarFragmentBuilder
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.support.tap
import ru.belnolor.support.windows
import ru.belnolor.support.waitFor

/** Building a tariff as the car card opens its constructor (BuildersModule), and its payment period sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class TariffConstructorJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the tariff's payment period picked in its sheet re-prices the tariff`() {
        // The answer's total links a sheet titled "Pay in parts" with the buttons "At once" and
        // "In 3 parts", and its subtitle is the price the footer shows.
        job.answer("api/v2/tariff/constructor", TariffPaymentPeriodServerTest.tariff("3 000", "once"))
        val params = TariffConstructorStartParams("Tariff", carId = "7", tariffId = "day", selectedInsurancesIds = emptyList())

        val screen = job.show(job.get<TariffConstructorFromCarFragmentBuilder>().createFragment(params))
        screen.waitFor("3 000")
        screen.tapFooterLink()
        screen.waitFor("Pay in parts")
        // Registered before the tap, so the request sent after the pick is answered with the
        // three-part total.
        job.answer("api/v2/tariff/constructor", TariffPaymentPeriodServerTest.tariff("1 000 x 3", "parts"))
        screen.tap("In 3 parts")

        screen.waitFor("1 000 x 3")
        // All recorded request bodies, in order. Two are expected, the first load and the
        // re-price, and both must carry carId 7.
        val asked = job.requests.map { JSONObject(it.body.readUtf8()) }
        assertEquals(listOf("7", "7"), asked.map { it.getString("carId") })
        // 3 is the parts value from the "In 3 parts" button's action params.
        assertEquals(3, asked.last().getJSONObject("params").getInt("parts"))
    }

    /** Taps the footer's link: its divider is the link's click target (ConstructorFooterView). */
    private fun Activity.tapFooterLink() {
        // Lets a second of main-looper time pass, so the footer is laid out before the view trees
        // are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Searches the view tree of every window; firstNotNullOf throws if no window holds a
        // ConstructorFooterView.
        val footer = windows().firstNotNullOf { root -> root.allViews.filterIsInstance<ConstructorFooterView>().firstOrNull() }
        ViewConstructorFooterBinding.bind(footer).dividerView.performClick()
        // Gives the sheet opened by the click 300 ms of looper time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}

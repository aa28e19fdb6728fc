/*
 * Runs the app under AppJobRule. The test answers the kupimobil status and leads paths and shows
 * the cars map, then asks CarsSellingRouter to open selling for car-7. It launches the activity
 * that the router started from the map, taps the offer's button and checks the first two kupimobil
 * requests and the lead's body.
 */
package ru.belnolor.cars_selling

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars_selling.ui.CarsSellingHostActivity
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/**
 * Selling a car, as the deeplink router opens it (CarsSellingRouter) over the cars map: the sheet
 * routes its paths through the map's router, so the map is up first, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CarsSellingJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the offer for the car is shown, and its button asks the car buyer to call back`() {
        // The status answer has one button whose Ok action is "kupimobilCallBack"; tapping it is
        // expected to post the lead.
        job.answer("api/v1/kupimobil/status", """{"success":true,"title":"Sell your car","subtitle":"We buy it today","additionalSubtitle":"A manager calls you",
            "buttons":[{"id":"call","title":"Call me back","style":"dayPrimary","action":{"type":"ok","actionId":"kupimobilCallBack"}}]}""")
        job.answer("api/v1/kupimobil/leads", """{"success":true}""")
        // The map is shown before the router is asked, so the router has a running screen to start
        // from.
        val map = job.show(job.get<CarsFragmentFromMainBuilder>().build())

        job.get<CarsSellingRouter>().open(CarSellingStartParams(carId = "car-7"))
        // Takes the intent the router started from the shown map and launches it as
        // CarsSellingHostActivity.
        val screen = job.open<CarsSellingHostActivity>(shadowOf(map).nextStartedActivity).get()
        screen.waitFor("A manager calls you")
        screen.tap("Call me back")
        // Runs up to 40 idle rounds, stopping once a leads path is logged.
        repeat(40) { if (job.paths().none { "leads" in it }) job.idle(1) }

        val selling = job.requests.filter { "kupimobil" in it.path.orEmpty() }
        // Only the first two kupimobil requests are checked, so requests made after the lead do
        // not affect the test.
        assertEquals(
            listOf("GET /api/v1/kupimobil/status?carId=car-7", "POST /api/v1/kupimobil/leads"),
            selling.take(2).map { "${it.method} ${it.path}" },
        )
        assertEquals("""{"carId":"car-7"}""", selling[1].body.readUtf8())
    }
}

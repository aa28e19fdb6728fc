/*
 * Opens the booking confirmation through the app's own fragment builder, as the car card does,
 * with the confirmation endpoint answered by the job rule. Checks that the server's title is shown
 * and the car id is sent.
 */
package ru.belnolor.confirmation_booking

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.info.builder.BookingConfirmationFromCarFragmentBuilder
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.support.waitFor

/** The booking confirmation as the car card opens it (BuildersModule), against a booking server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class BookingConfirmationJobsTest {

    /**
     * Gives the test the app's dependency graph, canned server answers, shown screens and the
     * recorded requests.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the confirmation sheet shows the tariff's confirmation the server sent for the car`() {
        job.answer("api/v1/tariff/confirmation", """{"success": true, "title": "Kia Rio, per minute",
            "modules": [],
            "reservationData": {"offer": "o-17", "price": 12}}""")
        val params = BookingConfirmationStartParams(
            tariffId = "t-1", confirmation = null, carId = "car-9", selectedInsurancesIds = emptyList(),
            source = BookingConfirmationSource.CarInfo("card"),
        )

        // The builder comes from the app graph, so the fragment uses the real wiring rather than
        // hand-made parts.
        val screen = job.show(job.get<BookingConfirmationFromCarFragmentBuilder>().createFragment(params))

        screen.waitFor("Kia Rio, per minute")
        // single fails unless the confirmation endpoint was called exactly once.
        val asked = job.requests.single { "tariff/confirmation" in it.path.orEmpty() }
        assertEquals("car-9", JSONObject(asked.body.readUtf8()).getString("carId"))
    }
}

package ru.belnolor.cars_partner

import org.junit.Assert.assertEquals
import org.junit.Rule
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.confirmation.domain.entity.BookCarData
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultPublisher
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** A partner's car: the booking card of a car the booking marked as a partner's opens the partner's consent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CarsPartnerJobsTest {

    /**
     * The rule provides the app's dependencies (get), canned server answers, screen hosting (show)
     * and the log of requests the server received.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the booked partner car asks for the consent, and agreeing sends it to the server`() {
        job.answer("api/v1/partner-cars/consent", """{"success":true,"title":"Partner cars","subtitle":"This car belongs to our partner",
            "buttons":[{"title":"I agree","action":{"type":"ok","actionId":"partnerCarsConsent","params":{"carId":42,"documentId":7,"consent":true}}}]}""")
        // The rent is in the Book state with one cancel button and no car, which is enough for the
        // booking card to be shown.
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-7", car = null, destinationZone = null, refuel = null, isShowingOtherCarsAllowed = false, paymentInfo = null,
                analyticsData = RentAnalyticsData("", "", "", ""),
                state = RentState.Book(
                    header = RentHeader(title = "Booked", subTitle = "Kia Rio", timer = null, topData = null), carParams = null, blocks = emptyList(),
                    buttons = listOf(ActionButtonUiBlock(id = "cancel", title = "Cancel", action = UiBlockAction.Ok(actionId = "carReserveCancel"))),
                ),
            ),
        )
        // Published before the card is built, so the flag is already set when the card shows.
        job.get<BookCarResultPublisher>().publish(BookCarData(showPartnerCarsConsent = true))

        val card = job.show(job.get<CarBookFromCarsBuilder>().build())
        card.waitFor("This car belongs to our partner")
        // the sheet sends the consent and closes at once, and its closing cancels a send still on its way: the send (the
        // first work the tap queued) runs, and the server gets it, before the sheet's closing runs
        card.tap("I agree", settle = false)
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Waits at most 200 × 50 ms = 10 s for any POST, and stops early once one is logged.
        repeat(200) { if (job.requests.none { it.method == "POST" }) Thread.sleep(50) }
        // Then lets the remaining work, including the sheet's closing, run before the requests are
        // read.
        job.idle()

        val consent = job.requests.filter { "partner-cars" in it.path.orEmpty() }
        assertEquals(listOf("GET", "POST"), consent.map { it.method })
        // Compared as an exact string, so the key order and the integer formatting of the sent
        // params must match.
        assertEquals("""{"carId":42,"documentId":7,"consent":true}""", consent[1].body.readUtf8())
    }
}

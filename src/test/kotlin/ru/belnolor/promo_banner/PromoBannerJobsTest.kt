/*
 * Runs the whole app under Robolectric through AppJobRule and checks one case: with the RentBanner
 * toggle on, a booked rent's card requests the promo banner and shows the served title. The rule
 * hands out app objects with get, answers the banner path with the given JSON, and records every
 * path requested. The toggle, the answer and the published rent are all set up before the screen
 * is built and shown, so they are in place when the screen loads.
 */
package ru.belnolor.promo_banner

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.support.waitFor

/** The promo banner over the rent card, as the cars screen builds the booking card (CarBookFromCarsBuilder), against a promo service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PromoBannerJobsTest {

    /**
     * A single rule instance gives this test its app objects, its served answers, the screen it
     * shows, and the list of requested paths.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `a booked rent's card shows the banner the promo service serves`() {
        // The toggle is turned on first, ahead of the publish and the build below.
        job.get<FeatureToggleWriter>().write(Feature.RentBanner, true) // as the app config writes the served toggles
        job.answer(
            "v1/promo/banner/rent",
            """{"banner":{"gradientBackground":{"axis":"horizontal","colors":["#FFFFFF","#000000"]},
               "icon":"https://localhost/promo.png","title":"Minus 20% on the next rent","subtitle":"Until Sunday",
               "action":null,"arrowIconColor":null,"promoCodeBadge":null,"advertisementBadge":null,
               "analyticsEventsWithParameters":[]}}""",
        )
        // The published rent is in the Book state, with no car, refuel or payment data. Only its
        // header texts and its empty block and button lists fill the card.
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-7", car = null,
                state = RentState.Book(header = RentHeader("Booked", "Kia Rio", null, null), carParams = null, blocks = emptyList(), buttons = emptyList()),
                refuel = null, destinationZone = null, analyticsData = RentAnalyticsData("", "", "", ""),
                isShowingOtherCarsAllowed = false, paymentInfo = null,
            ),
        )
        // build() makes the booking card that the cars screen opens, and job.show puts it on
        // screen. The returned handle is what waitFor searches.
        val screen = job.show(job.get<CarBookFromCarsBuilder>().build())

        // Waits until the served title appears on the shown screen.
        screen.waitFor("Minus 20% on the next rent")
        // The failure message lists every requested path, so a miss shows what the screen asked
        // for instead of the banner path.
        assertTrue(job.paths().toString(), job.paths().any { it.endsWith("v1/promo/banner/rent") })
    }
}

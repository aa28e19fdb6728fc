/*
 * Opens the cancelled-reservation feedback screen inside the app. The form is first loaded through
 * the app's RentFeedbackInteractor, then RentFeedbackFromCarsBuilder creates the fragment that
 * AppJobRule shows. The test ticks a served reason, sends it and waits for the thank-you dialog.
 * It then inspects the two requests the rule recorded.
 */
package ru.belnolor.rent_feedback

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.RentFeedbackFromCarsBuilder
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/**
 * Feedback on a cancelled reservation as the map screen opens it (ObserveFeedbackEffect: the
 * form is loaded, then RentFeedbackFromCarsBuilder builds the screen), against a feedback service
 * on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RentFeedbackJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the served reasons are shown, the chosen one is sent, and the thank-you dialog follows`() {
        job.answer(
            "api/v1/feedback/reserve-canceled",
            """{"dialog":{"title":"Why did you cancel?","okButtonText":"Send","skipButtonText":"Skip",
               "reasons":[{"id":"late","type":"checkbox","title":"Car was far"}]}}""",
        )
        // Blocks until the load for r-1 returns, so it completes before the fragment for that same
        // rent id is created.
        runBlocking { job.get<RentFeedbackInteractor>().loadRentFeedback("r-1", RentType.NORMAL) }
        // The same path is answered again, with the thank-you body, before anything is sent. The
        // POST made on Send is expected to receive this body.
        job.answer("api/v1/feedback/reserve-canceled", """{"dialog":{"title":"Thanks","subtitle":"Noted","okButtonText":"OK"}}""")
        val screen = job.show(job.get<RentFeedbackFromCarsBuilder>().createFragment(RentFeedbackStartParams("r-1")))

        screen.tap("Car was far")
        screen.tap("Send")
        screen.waitFor("Thanks")

        // Exactly two requests are expected, the load and the send. The send's body must name the
        // rent and carry the chosen reason as a reasonId object.
        assertEquals(listOf("GET", "POST"), job.requests.map { it.method })
        val body = job.requests.last().body.readUtf8()
        assertTrue(body, body.contains("r-1") && body.contains("""{"reasonId":"late"}"""))
    }
}

/*
 * Runs on the real app graph with AppJobRule serving canned answers for the categories and ticket
 * paths and recording every request. The test opens the help desk through
 * HelpdeskFromSupportStarter, taps the group and the theme by their text, types the message and
 * taps the send button. It then reads the body of the last request and opens the next activity the
 * screen started to find the server's message.
 */
package ru.belnolor.helpdesk

import android.app.Activity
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
import ru.belnolor.support.navigation.starter.HelpdeskFromSupportStarter
import ru.belnolor.support.tap
import ru.belnolor.support.tapView
import ru.belnolor.support.type
import ru.belnolor.support.waitFor

/** A help desk request as the support screen opens it (HelpdeskFromSupportStarter), on the app's own graph, against a support service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class HelpdeskJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `a request written under a served theme goes to support, and the success screen shows its answer`() {
        // The theme id t1 from this answer must appear in the ticket body that is sent.
        job.answer(
            "api/v1/support/categories",
            """{"success":true,"categories":[{"id":"g1","title":"Оплата","subcategories":[{"id":"t1","title":"Двойное списание"}]}]}""",
        )
        job.answer("api/v1/support/ticket", """{"success":true,"message":"Заявка 42 принята"}""")
        val screen = job.open<Activity>(job.started { job.get<HelpdeskFromSupportStarter>().openHelpdesk(it) }).get()

        screen.tap("Оплата")
        screen.tap("Двойное списание")
        screen.type("Списали дважды")
        // Tapping second_fab is what sends the ticket.
        screen.tapView(R.id.second_fab)
        // Runs pending work so the ticket request and its answer complete before the requests are
        // read.
        job.idle()

        // The ticket must be the last request made.
        val sent = job.requests.last()
        assertEquals("/api/v1/support/ticket", sent.path)
        val body = sent.body.readUtf8()
        assertTrue(body, body.contains("Списали дважды") && body.contains("t1"))
        // The success screen is the activity the write screen starts after the server answers.
        val success = job.open<Activity>(shadowOf(screen).nextStartedActivity).get()
        assertEquals("HelpdeskSuccessActivity", success.javaClass.simpleName)
        success.waitFor("Заявка 42 принята")
    }
}

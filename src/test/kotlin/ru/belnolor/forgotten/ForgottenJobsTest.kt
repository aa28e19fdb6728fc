/*
 * Opens the forgotten-things report fragment through the builder the app's graph provides, with
 * AppJobRule answering the support endpoint and recording requests. The start params carry a DTO
 * with sent = true, serialized by GsonFieldSerializer. The test passes the disclaimer by tapping
 * its new-request button, fills the form by visible text, and checks the single request that was
 * sent.
 */
package ru.belnolor.forgotten

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.forgotten.navigation.ForgottenSource
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.rent.invoice.navigation.builder.ForgottenFromRentInvoiceFragmentBuilder
import ru.belnolor.support.tap
import ru.belnolor.support.type
import ru.belnolor.support.waitFor

/** Forgotten things reported from a rent's invoice, built by the program's builder, on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ForgottenJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `after the disclaimer of a report already sent, a new report goes to the support service`() {
        // The support endpoint is answered with an empty JSON object.
        job.answer("/api/v1/support/forgotten", "{}")
        val dto = ForgottenItemDto(
            title = "Forgot something?", sent = true,
            tabs = listOf(ForgottenItemDto.TabDto("my", "My things"), ForgottenItemDto.TabDto("other", "Someone else's")),
            defaultTab = "my", maxLength = 300, maxPhotos = 3,
        )
        // The Invoice source carries rent id r-1, which must appear in the sent body.
        val params = ForgottenStartParams(ForgottenSource.Invoice("r-1"), GsonFieldSerializer(Gson()).serialize(dto))
        val fragment = job.get<ForgottenFromRentInvoiceFragmentBuilder>().createForgottenFragment(ForgottenRootStartParams(true, params))
        val screen = job.show(fragment)

        screen.waitFor(screen.getString(R.string.forgotten_disclaimer_title))
        // The new-request button is what leads past the disclaimer to the report form.
        screen.tap(screen.getString(R.string.forgotten_disclaimer_new_request))
        screen.waitFor("Forgot something?")
        screen.type("A black umbrella")
        screen.tap(screen.getString(R.string.a))
        // Idling lets the send complete before the recorded requests are read.
        job.idle()

        // single() fails unless exactly one request was recorded.
        val sent = job.requests.single()
        assertEquals("/api/v1/support/forgotten", sent.path)
        val body = sent.body.readUtf8()
        // The body is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("r-1") && body.contains("A black umbrella"))
    }
}

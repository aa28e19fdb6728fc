package ru.belnolor.email_confirmation

import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.email_confirmation.ui.EmailConfirmationActivity
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.registration.signIn
import ru.belnolor.resources.R
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsStarter
import ru.belnolor.support.tap
import ru.belnolor.support.type
import ru.belnolor.support.waitFor

/** Confirming the e-mail as settings opens it (EmailConfirmationFromSettingsStarter). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class EmailConfirmationJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `a changed address is saved and the confirmation letter sent`() {
        job.signIn(""""status":4,"email":{"email":"anna@example.com","status":"new"}""")
        job.answer("/api/v1/change-email", """{"success":true}""")
        val params = EmailConfirmationStartParams(EmailConfirmationStartParams.State.NEED_CONFIRMATION)
        val screen = job.open<EmailConfirmationActivity>(job.started { job.get<EmailConfirmationFromSettingsStarter>().start(it, params) }).get()

        screen.waitFor(screen.getString(R.string.email_confirmation_need_title))
        screen.type("anna.new@example.com")
        screen.tap(screen.getString(R.string.email_confirmation_need_button_modified))

        val sent = job.requests.single { it.path == "/api/v1/change-email" }
        assertEquals("ChangeEmailForm[email]=anna.new@example.com", URLDecoder.decode(sent.body.readUtf8(), "UTF-8"))
    }
}

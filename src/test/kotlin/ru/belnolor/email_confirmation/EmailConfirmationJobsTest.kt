/*
 * Starts EmailConfirmationActivity on the real DeliApp through AppJobRule, the same way settings
 * does. Before that, it signs in with a profile whose address has status "new" and gives
 * change-email a success answer. Each test drives the screen by its visible texts, waits until the
 * rule's recorded paths show the change-email request, and then checks the request's form-encoded
 * body. The first test also collects toast commands to see that the user is told, and checks that
 * the activity is finishing.
 */
package ru.belnolor.email_confirmation

import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastUiHandler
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
    fun `a changed address is saved, the user is told so and the sheet closes`() {
        job.signIn(""""status":4,"email":{"email":"anna@example.com","status":"new"}""")
        job.answer("/api/v1/change-email", """{"success":true}""")
        val toasts = CopyOnWriteArrayList<ToastCommands>()
        // Unconfined runs the collector on the emitting thread at once; the thread-safe list is
        // then read from the test thread.
        job.get<ToastUiHandler>().commands.onEach { toasts += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val params = EmailConfirmationStartParams(EmailConfirmationStartParams.State.NEED_CONFIRMATION)
        val screen = job.open<EmailConfirmationActivity>(job.started { job.get<EmailConfirmationFromSettingsStarter>().start(it, params) }).get()

        // Waiting for the title makes sure the screen has drawn before typing.
        screen.waitFor(screen.getString(R.string.email_confirmation_need_title))
        screen.type("anna.new@example.com")
        screen.tap(screen.getString(R.string.email_confirmation_need_button_modified))

        // the send reaches the server, and its answer the screen
        assertTrue(job.paths().toString(), job.waitUntil { "/api/v1/change-email" in job.paths() && toasts.isNotEmpty() })
        val sent = job.requests.single { it.path == "/api/v1/change-email" }
        // Decoding turns the encoded brackets back, so the form field ChangeEmailForm[email]
        // compares as written.
        assertEquals("ChangeEmailForm[email]=anna.new@example.com", URLDecoder.decode(sent.body.readUtf8(), "UTF-8"))
        // the user is told the address changed, over the screen underneath, and the sheet closes
        val toast = (toasts.single() as ToastCommands.ShowToast).uiData
        assertEquals(screen.getString(R.string.email_confirmation_toast_changed_title), toast.title)
        // isFinishing is true once the activity has called finish, which is how the sheet's
        // closing shows here.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `the shown address is confirmed as it is, without typing it again`() {
        job.signIn(""""status":4,"email":{"email":"anna@example.com","status":"new"}""")
        job.answer("/api/v1/change-email", """{"success":true}""")
        val params = EmailConfirmationStartParams(EmailConfirmationStartParams.State.NEED_CONFIRMATION)
        val screen = job.open<EmailConfirmationActivity>(job.started { job.get<EmailConfirmationFromSettingsStarter>().start(it, params) }).get()

        // Waiting for the current address shows that it was filled in before the tap.
        screen.waitFor("anna@example.com")
        screen.tap(screen.getString(R.string.email_confirmation_need_button))

        assertTrue(job.paths().toString(), job.waitUntil { "/api/v1/change-email" in job.paths() })
        val sent = job.requests.single { it.path == "/api/v1/change-email" }
        assertEquals("ChangeEmailForm[email]=anna@example.com", URLDecoder.decode(sent.body.readUtf8(), "UTF-8"))
    }
}

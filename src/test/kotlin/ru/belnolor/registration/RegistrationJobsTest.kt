/*
 * Starts the registration activity the way the splash starters do, inside an AppJobRule. Each test
 * first signs in a profile with a given status, answers the endpoints its screen needs, then opens
 * the activity. registration() goes through RegistrationFromSplashStarter; the refused-user test
 * uses DenyFromSplashStarter instead. Assertions read the texts on screen, the requests recorded
 * by the job's server (job.requests and job.paths()), or the next activity started.
 */
package ru.belnolor.registration

import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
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
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.registration.ui.RegistrationActivity
import ru.belnolor.splash.navigation.starter.DenyFromSplashStarter
import ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter
import ru.belnolor.support.tap
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.support.waitFor
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.support.type

/**
 * Sign-up as the splash starts it (RegistrationFromSplashStarter, DenyFromSplashStarter): the server's profile
 * status picks the screen, one test per screen kind the server can send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RegistrationJobsTest {

    @get:Rule val job = AppJobRule()

    /**
     * Passes the starter's call to job.started and opens RegistrationActivity from the result.
     */
    private fun registration(): RegistrationActivity =
        job.open<RegistrationActivity>(job.started { job.get<RegistrationFromSplashStarter>().startRegistration(it) }).get()

    @Test
    fun `a new user fills in the form, which is sent, and the documents step follows`() {
        job.signIn(""""status":0""")
        job.answer("/api/v2/documents", """{"success":true}""")
        job.answer("/api/v2/photos", """{"success":true,"data":[{"id":"passport_1","status":3,"comment":""}]}""")
        val screen = registration()

        // Citizenship is picked by tapping visible texts before the form fields are filled in.
        screen.tap(screen.getString(R.string.citizenship_description))
        screen.tap(screen.getString(R.string.reg_choose_citizen_ru))
        val fields = screen.findViewById<RecyclerView>(R.id.F)
        // The email editor is taken from the view holder at adapter position 1 of the fields list.
        val email = fields.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.c)
        email.setText("anna@example.com")
        // Focus loss is simulated by calling the listener directly. The assertion below expects
        // the form to send the address upper-cased.
        email.onFocusChangeListener.onFocusChange(email, false)
        job.idle()
        // The switch in the view holder at position 2 is clicked, with an idle after each step so
        // its state settles before the next.
        fields.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Switch>(R.id.p).performClick()
        job.idle()
        screen.findViewById<Button>(R.id.w).performClick()
        job.idle()

        // The first POST to /api/v2/documents is taken as the sent form, and its body is parsed as
        // JSON.
        val sent = job.requests.first { it.method == "POST" && it.path == "/api/v2/documents" }
        val form = JSONObject(sent.body.readUtf8())
        assertEquals("ANNA@EXAMPLE.COM", form.getString("email"))
        assertEquals("ru", form.getString("citizenship"))
        // A later /api/v2/photos request marks the documents step. The failure message lists every
        // recorded path.
        assertTrue(job.paths().toString(), "/api/v2/photos" in job.paths())
    }

    @Test
    fun `a user without documents is sent to photograph the first one missing`() {
        job.signIn(""""status":1""")
        job.answer("/api/v2/photos", """{"success":true,"data":[{"id":"passport_1","status":1,"comment":""},{"id":"passport_2","status":0,"comment":""}]}""")
        val screen = registration()

        // The camera is started as a separate activity, so it is read from the shadow's next
        // started activity.
        val camera = shadowOf(screen).nextStartedActivity
        assertEquals("ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity", camera.component?.className)
        // passport_1 is reported with status 1 and passport_2 with 0; the start params are
        // expected to name passport_2.
        assertEquals("passport_2", camera.getStartParams<CameraRegistrationStartParams>().id)
    }

    @Test
    fun `a user whose photos were refused reads the reason of each`() {
        job.signIn(""""status":111""")
        job.answer("/api/v2/photos", """{"success":true,"data":[{"id":"passport_1","status":2,"comment":"The photo is blurred"}]}""")
        val screen = registration()

        screen.tap(screen.getString(R.string.e))
        // The refusal comment is expected to appear after the tap.
        screen.waitFor("The photo is blurred")
    }

    @Test
    fun `a user waiting for activation reads what the checks say`() {
        job.signIn(""""status":2""")
        // The same info body shape as the server test, with one item, whose title must appear.
        job.answer("/api/v1/client-verification/info", """{"success":true,"title":"Documents are being checked","subtitle":"Usually within an hour","items":[{"title":"Passport"}]}""")
        val screen = registration()

        screen.waitFor("Documents are being checked")
        screen.waitFor("Passport")
    }

    @Test
    fun `a user who has not signed the agreement is shown it`() {
        job.signIn(""""status":3""")
        // the app's file loader, as its start sets it once the splash has run (DeliAppInitializer); the contract's page loads through it
        FileLoaderConfig.setLoader(job.get<FileLoader>())
        // The contract's documentTitle is what the test waits for, and the request to
        // /api/v3/contract must have been made.
        job.answer("/api/v3/contract", """{"success":true,"contract":{"id":"c1","url":"https://deli.local/contract.html","documentTitle":"Rental contract","changesTitle":"","changeLog":""}}""")
        val screen = registration()

        screen.waitFor("Rental contract")
        assertTrue(job.paths().toString(), "/api/v3/contract" in job.paths())
    }

    @Test
    fun `a refused user is told why`() {
        // The refusal title and text are profile fields here, and the screen is opened through
        // DenyFromSplashStarter.
        job.signIn(""""status":5,"refuseTitle":"Documents expired","text":"Upload new ones"""")
        val screen = job.open<RegistrationActivity>(job.started { job.get<DenyFromSplashStarter>().startDeny(it) }).get()

        screen.waitFor("Documents expired")
        screen.waitFor("Upload new ones")
    }

    @Test
    fun `a suspended user sees the server's block screen`() {
        // The second argument adds a ui.blockScreen object after the profile, inside the same
        // response.
        job.signIn(""""status":4""", ""","ui":{"blockScreen":{"title":"Account suspended","subtitle":"Call support"}}""")
        val screen = registration()

        screen.waitFor("Account suspended")
        screen.waitFor("Call support")
        // Beyond merely appearing, the title and subtitle must sit in these particular views.
        assertEquals("Account suspended", screen.findViewById<TextView>(R.id.R).text.toString())
        assertEquals("Call support", screen.findViewById<TextView>(R.id.S).text.toString())
    }

    @Test
    fun `from the form an account is restored by its document number`() {
        job.signIn(""""status":0""")
        job.answer("/api/v1/registration/merge/info", """{"success":true}""")
        job.answer("/api/v1/registration/merge/request", """{"success":true}""")
        val screen = registration()

        // The restore path starts from the form; the next screen is recognised by its title.
        screen.tap(screen.getString(R.string.R))
        screen.waitFor(screen.getString(R.string.restore_account_document_title))
        screen.type("4510 123456")
        screen.tap(screen.getString(R.string.restore_account_document_button))

        // Waits until the merge request has been recorded; the failure message lists every path
        // seen.
        assertTrue(job.paths().toString(), job.waitUntil { "/api/v1/registration/merge/request" in job.paths() })
        val sent = job.requests.first { it.path == "/api/v1/registration/merge/request" }
        // The typed number must reach the request body unchanged, space included.
        assertTrue(sent.body.readUtf8().contains("4510 123456"))
    }

    @Test
    fun `a document number with a slash leads on to the code step`() {
        job.signIn(""""status":0""")
        job.answer("/api/v1/registration/merge/info", """{"success":true}""")
        job.answer("/api/v1/registration/merge/request", """{"success":true}""")
        val screen = registration()

        screen.tap(screen.getString(R.string.R))
        screen.waitFor(screen.getString(R.string.restore_account_document_title))
        // A number with a slash instead of a space; the flow is expected to reach the next step's
        // text.
        screen.type("4510/123456")
        screen.tap(screen.getString(R.string.restore_account_document_button))

        screen.waitFor(screen.getString(R.string.S))
    }
}

/*
 * Runs the account deletion flow through the whole app under Robolectric, started the way settings
 * start it. AppJobRule serves canned server answers, opens the screen and records requests. The
 * test taps the confirmation and then checks both the server call and the restart.
 * ShadowAppRestart replaces the restartApp extension so that a restart only records the calling
 * context's class name. That list lives in a companion object and outlives a single test, so the
 * test clears it first.
 */
package ru.belnolor.account_delete

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.belnolor.account_delete.ui.DeleteAccountActivity
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** Deleting the account, as the settings start it. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = DeliApp::class,
    instrumentedPackages = ["ru.belnolor.util.android.extensions"],
    shadows = [ShadowAppRestart::class],
)
class DeleteAccountJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the confirmed deletion deletes the profile on the server and starts the app over`() {
        ShadowAppRestart.restarted.clear()
        job.answer("api/v1/profile", """{"success":true}""")

        val screen = job.open<DeleteAccountActivity>(job.started { job.get<DeleteAccountFromSettingsStarter>().start(it) }).get()
        screen.waitFor("Delete your account?")
        screen.tap("Delete account")
        // Idles the app one step at a time, up to 40 times, until a restart is recorded; after
        // that the remaining rounds do nothing.
        repeat(40) { if (ShadowAppRestart.restarted.isEmpty()) job.idle(1) }

        // Exactly one request is expected, so a retry or any extra call fails this check.
        assertEquals(listOf("DELETE /api/v1/profile"), job.requests.map { "${it.method} ${it.path}" })
        assertEquals(listOf("DeleteAccountActivity"), ShadowAppRestart.restarted)
    }
}

/** The app's restart ends the process (System.exit): it notes which screen asked instead. */
@Implements(className = "ru.belnolor.util.android.extensions.ContextExtensionsKt")
class ShadowAppRestart {
    companion object {
        val restarted = mutableListOf<String>()

        @JvmStatic
        @Implementation
        fun restartApp(context: Context) {
            // simpleName of the Activity that asked for the restart, so the test expects
            // "DeleteAccountActivity".
            restarted += context.javaClass.simpleName
        }
    }
}

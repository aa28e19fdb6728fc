/*
 * Starts log out as the settings do, inside the app's graph from AppJobRule, with
 * AppRootFromLogoutStarter bound to an object that records each run. It answers the logout call,
 * polls until the app root is requested, and checks that a single POST to the logout path was
 * made.
 */
package ru.belnolor.logout

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.logout.navigation.starters.AppRootFromLogoutStarter
import ru.belnolor.logout.ui.LogoutActivity
import ru.belnolor.settings.navigation.starter.LogoutFromSettingsStarter

/** Log out, as the settings start it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class LogoutJobsTest {

    /**
     * One entry per run of the bound root starter.
     */
    private val restarts = mutableListOf<String>()

    // the app root's starter ends the process (System.exit): it stands in, and says it was asked
    @get:Rule val job = AppJobRule {
        single<AppRootFromLogoutStarter> {
            object : AppRootFromLogoutStarter {
                override fun run() {
                    restarts += "app root"
                }
            }
        }
    }

    @Test
    fun `log out ends the session on the server and starts the app over from its root`() {
        // Given without a leading slash, while paths() reports "/api/v1/logout".
        job.answer("api/v1/logout", """{"success":true}""")

        val screen = job.open<LogoutActivity>(job.started { job.get<LogoutFromSettingsStarter>().start(it) }).get()
        // Idles at most 40 steps and stops once a restart is recorded.
        repeat(40) { if (restarts.isEmpty()) job.idle(1) }

        assertEquals("LogoutActivity", screen.javaClass.simpleName)
        assertEquals(listOf("/api/v1/logout"), job.paths())
        assertEquals("POST", job.requests.single().method)
        assertEquals(listOf("app root"), restarts)
    }
}

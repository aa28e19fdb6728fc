/*
 * Opens the info screen through the starter the app graph provides, with AppJobRule serving the
 * user agreement endpoint. It then walks from the about text to the terms list to the terms of
 * use. It checks that only one API path was requested and that the next started activity carries
 * the served URL as web view content.
 */
package ru.belnolor.info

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
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.drawer.navigation.starter.InfoFromMainStarter
import ru.belnolor.support.tap
import ru.belnolor.support.tapView
import ru.belnolor.support.waitFor
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/** About and terms as the main screen's menu opens them (InfoFromMainStarter), on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class InfoJobsTest {

    /**
     * The rule supplies the canned answers, graph lookups, activity launching and the record of
     * requested paths used below.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `about shows the version, its terms list the documents and open the served terms of use`() {
        // The path is given here without a leading slash, while paths() reports it with one.
        job.answer("api/v1/profile/user-agreement", """{"success":true,"document":{"title":"Terms","url":"https://localhost/terms-of-use"}}""")
        // started captures the intent the starter launches, open builds the activity from it, and
        // get returns the instance.
        val screen = job.open<Activity>(job.started { job.get<InfoFromMainStarter>().start(it) }).get()

        screen.waitFor("Version")
        screen.tapView(R.id.h) // the terms line under the version
        screen.tap("Terms of use")

        assertEquals("InfoActivity", screen.javaClass.simpleName)
        assertEquals(listOf("/api/v1/profile/user-agreement"), job.paths())
        // Robolectric records started activities instead of launching them, so the web page is
        // checked through its intent.
        val page = shadowOf(screen).nextStartedActivity
        assertTrue(page.toString(), page.component!!.className.endsWith("DeliWebViewActivity"))
        // The start params are read back from the intent, and the URL must match the served
        // document's URL unchanged.
        assertEquals(DeliWebViewContent.Url("https://localhost/terms-of-use"), page.getStartParams<DeliWebViewStartParams>().content)
    }
}

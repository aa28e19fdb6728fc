/*
 * Runs the agreement screen inside the whole app through AppJobRule. Canned answers are registered
 * for the contract, signing and profile endpoints, and the screen is shown as the registration
 * builder makes it. The test then taps Accept. It checks three things: the exact sequence of
 * requests, that MainActivity is the next activity started, and that the host activity is
 * finishing.
 */
package ru.belnolor.agreement

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig

/** Accepting the agreement, as the registration builds its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AgreementJobsTest {

    /**
     * The rule supplies the app's objects, canned server answers, the recorded requests and the
     * hosting activity.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the contract is accepted by its id, and an active user goes on to the map`() {
        job.answer("api/v3/contract", """{"success":true,"contract":{"id":"c-17","url":"https://docs.test/contract-17.html",
            "documentTitle":"Contract of rent"}}""")
        // The sign path contains the id from the contract answer, so signing by any other id would
        // get no answer here.
        job.answer("api/v3/contract/c-17/sign", """{"success":true}""")
        job.answer("api/v3/profile", """{"profile":{"user_id":"42","status":4},"success":true}""")

        // the app's file loader, as its start sets it once the splash has run (DeliAppInitializer)
        FileLoaderConfig.setLoader(job.get<FileLoader>())
        job.rebuildOnServer(ProfileRepo::class)
        val fragment = job.get<AgreementFromRegistrationFragmentBuilder>().build(AgreementStartParams(AgreementStartParams.Type.Agreement))
        val host = job.show(fragment)
        host.waitFor("Contract of rent")
        host.tap("Accept")
        // Polls up to 40 times. Each round calls job.idle(1) and rechecks, until an activity start
        // has been recorded.
        var next = shadowOf(host).nextStartedActivity
        repeat(40) { if (next == null) next = job.idle(1).let { shadowOf(host).nextStartedActivity } }

        // Query strings are cut off and the order is compared, so the contract must load, then be
        // signed, then the profile be read.
        assertEquals(
            listOf("GET /api/v3/contract", "POST /api/v3/contract/c-17/sign", "GET /api/v3/profile"),
            job.requests.map { "${it.method} ${it.path!!.substringBefore('?')}" },
        )
        assertEquals("ru.belnolor.main.ui.MainActivity", next?.component?.className)
        // Going on to the map also finishes the host activity.
        assertTrue(host.isFinishing)
    }
}

/*
 * Shows the fragment that TutorialFragmentFromCarsBuilder builds, inside the whole application,
 * with the stories list and the view mark answered up front. It waits for the story's description,
 * taps its action, then lets the app run until the fragment leaves the host. Finally it checks the
 * API calls in order and that no TutorialFragment is left.
 */
package ru.belnolor.tutorial

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.TutorialFragmentFromCarsBuilder
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.tutorial.ui.TutorialFragment

/** The tutorial, as the cars map's overlay builds it (the app shows TutorialFragment; TutorialActivity is another version). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class TutorialJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the tutorial shows the server's story, and reading it marks it viewed and closes the tutorial`() {
        job.answer("api/v1/stories", """{"success":true,"stories":[{"id":"s1","name":"welcome","title":"Hello",
            "description":"How to rent","url":"/img/s1.png","actionTitle":"Got it"}]}""")
        // The view-mark path carries the id "s1" of the one story in the list answer.
        job.answer("api/v1/stories/s1/view", """{"success":true}""")

        val host = job.show(job.get<TutorialFragmentFromCarsBuilder>().build())
        host.waitFor("How to rent")
        host.tap("Got it")
        // Up to 40 rounds; each idles the app one step while a TutorialFragment is still attached.
        // Once the fragment is gone, the remaining rounds do nothing.
        repeat(40) { if (host.supportFragmentManager.fragments.any { it is TutorialFragment }) job.idle(1) }

        // Filtered to paths containing /api/, so other requests do not affect the list. The GET of
        // the stories must come before the POST marking s1 viewed.
        assertEquals(listOf("GET /api/v1/stories", "POST /api/v1/stories/s1/view"), job.requests.map { "${it.method} ${it.path}" }.filter { "/api/" in it })
        assertTrue(host.supportFragmentManager.fragments.none { it is TutorialFragment })
    }
}

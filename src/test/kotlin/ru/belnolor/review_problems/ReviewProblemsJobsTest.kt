/*
 * Opens the problems screen the way the rent card starts it, using DeliApp's Koin graph and a
 * stubbed suggestions answer. It then taps a suggestion and checks that it lands in the collected
 * review.
 */
package ru.belnolor.review_problems

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.rent.starter.ProblemsFromCarRentStarter
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** Reporting the car's problems as the rent card opens the problems screen (StartersModule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ReviewProblemsJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the problems the server suggests are shown and a picked one joins the inspection`() {
        // A canned answer for the suggestions path, with one checkbox item, smell.
        job.answer("api/v1/problems/suggestions", """{"success": true, "title": "What happened?", "isWithSearch": true,
            "items": [{"id": "smell", "title": "Smells of smoke", "format": {"type": "checkbox"}}]}""")

        val screen = job.open<Activity>(job.started { job.get<ProblemsFromCarRentStarter>().startProblems(it) }).get()
        screen.tap("Smells of smoke")

        // The tap is read back through the app's own ReviewDataObserver.
        assertEquals(listOf("smell"), job.get<ReviewDataObserver>().getCollectedData().checkedProblems.map { it.problemId })
        // The first request the screen made is the suggestions call.
        assertEquals("/api/v1/problems/suggestions", job.requests.first().requestUrl!!.encodedPath)
    }
}

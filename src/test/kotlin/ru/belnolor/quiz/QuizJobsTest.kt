/*
 * Opens a required numbers quiz the way a booking confirmation does. The router from the app's
 * graph is asked to open the dialog, and the activity it starts from the routable host is launched
 * through the rule. The test then waits for the error title before checking the screen's class and
 * its message. No quiz service is called: only what the dialog shows is checked.
 */
package ru.belnolor.quiz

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
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter
import ru.belnolor.support.shownTexts
import ru.belnolor.support.waitFor

/** The quiz as the booking confirmation opens it (QuizFeatureRouter), on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class QuizJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `a required quiz opens on its dialog with the booking's reason`() {
        val params = QuizDialogStartParams(
            QuizDescription(id = 9, type = QuizType.NUMBERS, timeLimit = 20),
            QuizErrorDescription("Test first", "A short test", QuizDialogErrorType.REQUIRED),
        )
        // the router opens the quiz over the app's routable screen (the main screen, or a booking host)
        val host = job.routableHost()
        // The router only starts the activity. Under Robolectric that start is recorded on the
        // host's shadow, and the next line reads it from there and launches it.
        job.get<QuizFeatureRouter>().openDialog(params)
        val screen = job.open<Activity>(shadowOf(host).nextStartedActivity).get()

        screen.waitFor("Test first")
        assertEquals("QuizHostActivity", screen.javaClass.simpleName)
        assertTrue(screen.shownTexts().contains("A short test"))
    }
}

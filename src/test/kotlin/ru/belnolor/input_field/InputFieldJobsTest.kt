/*
 * Opens the text input through two callers' entry points from the app graph. It types text, taps
 * the action, and checks that InputFieldResultObserver emits the text under the caller's id.
 * tapAfterThrottle subscribes to the observer just before the tap, advances the main looper's
 * clock, clicks, then idles, so the result is already in the list when the assertions run.
 */
package ru.belnolor.input_field

import android.view.View
import android.widget.Button
import android.widget.EditText
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.input_field.navigation.InputRequirement
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.input_field.ui.legacy.InputFieldActivity
import ru.belnolor.review_comment.navigation.builder.InputSheetFromReviewCommentBuilder
import ru.belnolor.vaccine_cert.navigation.starter.InputFieldFromVaccineCertStarter

/** Text input as the program starts it: typed text goes back to the caller under its id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class InputFieldJobsTest {

    @get:Rule val job = AppJobRule()

    /**
     * The list is safe to append to from whichever thread emits, since Unconfined collects on the
     * emitter's thread.
     */
    private val results = CopyOnWriteArrayList<InputFieldResult>()

    private fun tapAfterThrottle(view: View) {
        // Cleared so each tap only sees its own results.
        results.clear()
        // The subscription is made before the click, so the emitted result can't be missed.
        job.get<InputFieldResultObserver>().observe().onEach { results += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // A tap counts once the click throttle's window since the (device) clock's start has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        // Runs work posted by the click, such as publishing the result and finishing the screen.
        job.idle()
    }

    @Test
    fun `the vaccine certificate's input screen hands the typed text back and closes`() {
        val intent = job.started {
            // Only the first argument, "plate", is checked later: it is the id the result must
            // carry.
            job.get<InputFieldFromVaccineCertStarter>().start(it, InputFieldStartParams("plate", "Car number", "", "A123BC"))
        }
        val screen = job.open<InputFieldActivity>(intent).get()

        val button = screen.findViewById<Button>(R.id.b)
        // The button starts disabled with the empty input, and setText alone enables it.
        assertFalse(button.isEnabled)
        screen.findViewById<EditText>(R.id.f).setText("X777XX")
        assertTrue(button.isEnabled)
        tapAfterThrottle(button)

        // Exactly one result is expected, with the caller's id and the typed text.
        assertEquals(listOf(InputFieldResult("plate", "X777XX")), results)
        // A successful submit also finishes the activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `the review comment's input sheet hands the typed text back`() {
        // The sheet takes a 200-character limit and requires non-blank text; the typed text below
        // meets both.
        val params = InputSheetStartParams("comment", "Comment", "Your words", InputLimit.Limited(200), InputRequirement.RequiredNotBlank)
        // show hosts the sheet the builder returns and gives back its view.
        val host = job.show(job.get<InputSheetFromReviewCommentBuilder>().build(params))

        host.findViewById<EditText>(R.id.k).setText("Scratched door")
        // Lets work posted by the text change run before the tap, so the action sees the new text.
        job.idle()
        tapAfterThrottle(host.findViewById(R.id.h))

        assertEquals(listOf(InputFieldResult("comment", "Scratched door")), results)
    }
}

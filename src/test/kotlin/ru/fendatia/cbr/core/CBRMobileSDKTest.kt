/*
 * Exercises CBRMobileSDK from a plain host activity. Each test builds the SDK with a base URL, an
 * access token and handlers, launches it, then drives the CBRAppActivity it starts. The cancel
 * handler's answer decides what the close button does. Cancel finishes the screen and reports the
 * user's cancel through onStateChange. Continue keeps the screen open until the host calls
 * dismiss.
 */
package ru.fendatia.cbr.core

import android.app.Activity
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.data.listener.TokenExpirationHandler
import ru.fendatia.cbr.core.data.model.CBRCompletionResult
import ru.fendatia.cbr.core.data.model.CBRInvalidParametersException
import ru.fendatia.cbr.core.data.model.CBRLivenessReason
import ru.fendatia.cbr.core.data.model.CBRSDKState
import ru.fendatia.cbr.presentation.screen.CBRAppActivity

@RunWith(RobolectricTestRunner::class)
class CBRMobileSDKTest {

    /**
     * A set-up Robolectric activity serves as the SDK's host; its shadow records the intent that
     * launch starts.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val noRenewal = object : TokenExpirationHandler {
        // Returns null when asked for a new token.
        override fun onTokenExpired(): String? = null
    }

    /**
     * Each state change is appended as a (result, state) pair, so the tests can assert both what
     * was reported and how many times.
     */
    private fun launch(answer: CBRActionResult, outcomes: MutableList<Pair<CBRCompletionResult, CBRSDKState>>) =
        CBRMobileSDK.Builder(host)
            .withBaseUrl("http://127.0.0.1:1/")
            .withAccessToken("token", noRenewal)
            .withHandlers(
                onStateChange = { result, state -> outcomes += result to state },
                cancelActionHandler = { _, _ -> answer },
            )
            .build()
            .also { it.launch() }

    private fun openScreen(): CBRAppActivity {
        // Takes the intent launch started from the host and checks that it targets CBRAppActivity
        // before building that activity from it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CBRAppActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CBRAppActivity::class.java, intent).setup().get()
    }

    @Test
    fun `launch opens the check and closing it reports the user's cancel once`() {
        val outcomes = mutableListOf<Pair<CBRCompletionResult, CBRSDKState>>()
        launch(CBRActionResult.Cancel, outcomes)
        val screen = openScreen()

        screen.findViewById<Button>(R.id.cbr_close).performClick()

        assertTrue(screen.isFinishing)
        // Exactly one pair: a success termination with UserCancelled, reported while the state is
        // Initial.
        assertEquals(
            listOf(CBRCompletionResult.SuccessTermination(CBRLivenessReason.UserCancelled) to CBRSDKState.Initial),
            outcomes,
        )
    }

    @Test
    fun `the host can keep the check open`() {
        val outcomes = mutableListOf<Pair<CBRCompletionResult, CBRSDKState>>()
        val sdk = launch(CBRActionResult.Continue, outcomes)
        val screen = openScreen()

        screen.findViewById<Button>(R.id.cbr_close).performClick()
        // With Continue, the click neither finishes the screen nor reports anything.
        assertFalse(screen.isFinishing)
        assertTrue(outcomes.isEmpty())

        // dismiss closes the screen from the host's side.
        sdk.dismiss()
        assertTrue(screen.isFinishing)
    }

    @Test(expected = CBRInvalidParametersException::class)
    fun `build without an access token fails`() {
        // Without withAccessToken, build throws CBRInvalidParametersException.
        CBRMobileSDK.Builder(host).withBaseUrl("http://127.0.0.1:1/").build()
    }
}

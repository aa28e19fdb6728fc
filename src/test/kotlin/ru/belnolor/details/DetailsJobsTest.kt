/*
 * Runs the details sheet end to end inside DeliApp, taking every dependency from its Koin graph
 * through AppJobRule. The router turns a JSON payload into the intent that opens
 * DetailsHostActivity, and the screen must show the sheet's title and subtitle. A tap on the
 * button must publish a DetailsActionResult.Action with actionId gotIt to whoever collects
 * DetailsActionObserver.actions(). The collector starts before the sheet opens, so that result
 * cannot be missed.
 */
package ru.belnolor.details

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.ui.DetailsHostActivity
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** The details sheet as a screen's server action opens it, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DetailsJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the details sheet shows the server's sheet and its button tells the opener`() {
        val sheet = """{"title": "Parking rules", "subtitle": "Leave the car in the zone",
            "buttons": [{"title": "Got it", "action": {"type": "ok", "actionId": "gotIt"}}]}"""
        val results = mutableListOf<DetailsActionResult>()
        // Collects on the main dispatcher from the start of the test and is cancelled at its end,
        // so it does not outlive the test.
        val collector = CoroutineScope(Dispatchers.Main).launch {
            job.get<DetailsActionObserver>().actions().collect { results += it }
        }

        val intent = job.started { job.get<DetailsFeatureRouter>().openDetails(DetailsStartParams(DetailsStartParams.Payload.Json(sheet))) }
        val screen = job.open<DetailsHostActivity>(intent).get()

        screen.waitFor("Parking rules")
        screen.waitFor("Leave the car in the zone")
        screen.tap("Got it")
        // Idling after the tap lets the published result reach the collector before the assertion
        // reads it.
        job.idle()
        // Exactly one Action result is expected, and its action must be the sheet's Ok with the
        // server's actionId.
        assertEquals("gotIt", (results.filterIsInstance<DetailsActionResult.Action>().single().action as UiBlockAction.Ok).actionId)
        collector.cancel()
    }
}

/*
 * Opens the restrictions check the way the rent stop map's builder creates it, inside the app's
 * own object graph provided by AppJobRule, with the server's answer set for the restrictions path.
 * A coroutine on the main dispatcher collects every status from the restrictions state observer
 * while the screen is shown and its button tapped. The test then checks the single request the
 * server got and the last status.
 */
package ru.belnolor.restrictions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.rent_stop_map.builder.RestrictionsFromRentStopMapBuilder
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** The restrictions check as the rent stop map opens it (BuildersModule), against a server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RestrictionsJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the server's restriction is shown and accepting it passes the check`() {
        // One restriction whose only button, Continue, is an ok action with action id accept.
        job.answer("api/v2/car-action-restrictions", """{"success": false, "payload": {"type": "restrictions", "restrictions": {"items": [
            {"header": {"title": "Seat belts"}, "buttons": [{"title": "Continue", "action": {"type": "ok", "actionId": "accept"}}]}]}}}""")
        val params = RestrictionsStartParams(RestrictionsFlow.Load(RestrictionsType.RentStop))
        val statuses = mutableListOf<RestrictionsStatus>()
        // Collects on the main dispatcher, so statuses arrive only while the main looper runs,
        // such as during idle.
        val collector = CoroutineScope(Dispatchers.Main).launch {
            job.get<RestrictionsStateObserver>().observeState().collect { statuses += it.status }
        }

        val screen = job.show(job.get<RestrictionsFromRentStopMapBuilder>().buildRestrictions(params))
        screen.tap("Continue")
        // Lets the click's queued work finish before the request and statuses are checked.
        job.idle()

        // Only one request was made, sent with action type "rentStop".
        assertEquals("rentStop", JSONObject(job.requests.single().body.readUtf8()).getString("actionType"))
        assertEquals(RestrictionsStatus.Passed, statuses.last())
        // Stops the collector so it does not outlive the test.
        collector.cancel()
    }
}

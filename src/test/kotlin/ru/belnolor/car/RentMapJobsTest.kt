/*
 * Opens the pause and stop map activities from the intents their createIntent methods build, then
 * waits until expected texts appear on screen. Each test also checks that the launched activity
 * has the expected class. The app class is DeliApp, and AppJobRule handles the launching.
 */
package ru.belnolor.car

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.ui.rent_pause_map.RentPauseMapActivity
import ru.belnolor.car.ui.rent_stop_map.RentStopMapActivity
import ru.belnolor.support.waitFor

/**
 * The maps of a ride, opened with the intents the ride's router starts (CarRideRouterImpl).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RentMapJobsTest {

    /**
     * Its open returns a result whose get gives the started activity.
     */
    @get:Rule val job = AppJobRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both maps receive these as their inner search parameters.
     */
    private val search = AddressSearchStartParams(title = "Where to park?", inputHint = "Street and house")

    @Test
    fun `the pause map opens with its title and its park button`() {
        val params = RentPauseMapStartParams(false, AddressSelectStartParams.MapPosition.User, search)
        val screen = job.open<Activity>(RentPauseMapActivity.createIntent(app, params)).get()

        screen.waitFor(app.getString(R.string.rent_pause_map_title))
        screen.waitFor("Park")
        assertEquals("RentPauseMapActivity", screen.javaClass.simpleName)
    }

    @Test
    fun `the stop map opens with its hint, the park button and, where allowed, ending outside the zone`() {
        // The first argument is true here, and this test expects the "End outside the parking
        // zone" button; the pause map is built with false.
        val params = RentStopMapStartParams(true, AddressSelectStartParams.MapPosition.User, search)
        val screen = job.open<Activity>(RentStopMapActivity.createIntent(app, params)).get()

        // The hint comes from a string resource, while the button labels are matched as literal
        // text.
        screen.waitFor(app.getString(R.string.delimenu_set_parkomat_hint))
        screen.waitFor("Park now")
        screen.waitFor("End outside the parking zone")
        assertEquals("RentStopMapActivity", screen.javaClass.simpleName)
    }
}

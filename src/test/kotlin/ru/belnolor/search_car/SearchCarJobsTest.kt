/*
 * Drives the car search screen that SearchCarFromCarsBuilder builds for a photo destination, under
 * Robolectric with DeliApp as the application and an AppJobRule that answers the screen's
 * requests. Each test registers one JSON body for car 42's photos path, builds the fragment from
 * start params, shows it and waits until the button title from that body appears. The first test
 * also checks the recorded request paths. The second hosts the fragment itself, re-creates the
 * activity and waits for the title again.
 */
package ru.belnolor.search_car

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.AppJobRule.HostActivity
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.SearchCarFromCarsBuilder
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.support.waitFor

/** Find a car, as the cars screen builds it (SearchCarBuilder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SearchCarJobsTest {

    /**
     * A JUnit rule instance, so every test gets its own AppJobRule with its own answers and
     * recorded paths.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the search by a car's photo loads the car's photos and offers to report a problem`() {
        // The path is given without a leading slash, while the paths recorded at the end carry
        // one.
        job.answer(
            "api/v1/car-search/42/photos",
            """{"gallery": {"imageUrls": ["https://cdn.local/42/front.jpg"]},
               "buttons": [{"title": "Report a problem", "action": {"type": "ok", "actionId": "findPhotoProblem", "params": {"carId": 42}}}]}""",
        )
        // The car id 42 in the destination is the one in the answered path, so the screen's
        // request must land on it.
        val fragment = job.get<SearchCarFromCarsBuilder>()
            .createFragment(SearchCarStartParams(SearchCarStartParams.Destination.Photo(carId = 42)))
        val screen = job.show(fragment)

        // The title comes from the response's buttons array, so finding it shows the response
        // reached the screen.
        screen.waitFor("Report a problem")
        // A list equal to one path means exactly one request was made, and only to the photos
        // endpoint.
        assertEquals(listOf("/api/v1/car-search/42/photos"), job.paths())
    }

    @Test
    fun `the search by a car's photo shows the car's problem button again after the screen is recreated`() {
        job.answer(
            "api/v1/car-search/42/photos",
            """{"gallery": {"imageUrls": ["https://cdn.local/42/front.jpg"]},
               "buttons": [{"title": "Report a problem", "action": {"type": "ok", "actionId": "findPhotoProblem", "params": {"carId": 42}}}]}""",
        )
        val fragment = job.get<SearchCarFromCarsBuilder>()
            .createFragment(SearchCarStartParams(SearchCarStartParams.Destination.Photo(carId = 42)))
        // The test builds the host itself instead of calling show, so it keeps the controller that
        // recreate needs.
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup()
        // commitNow attaches the fragment at once, before idle runs its pending work.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        job.idle()
        screen.get().waitFor("Report a problem")

        // A configuration change, as turning the device
        screen.recreate()
        job.idle()

        // No request count is asserted after recreation, so either a reload or restored state
        // passes.
        screen.get().waitFor("Report a problem")
    }
}

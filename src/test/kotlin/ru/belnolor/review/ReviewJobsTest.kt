/*
 * Builds two review fragments through the app's builders under Robolectric and checks which server
 * paths they request. Each test first gives the AppJobRule a canned JSON answer for a path, then
 * builds the fragment, shows it, and reads back the recorded request paths.
 */
package ru.belnolor.review

import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.rent.builder.ReviewDamagesFromCarRentBuilder
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.support.waitFor

/** The car inspection as the cars screen opens it, and the known damages as the rent card opens them (BuildersModule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ReviewJobsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule with its own
     * answers and recorded paths.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the inspection sheet opens expanded as its start asks, with the car and the problems the server asks about`() {
        // One category holding one checkbox problem. The test later waits for that problem's title
        // to show on screen.
        job.answer("api/v2/problems/inspection", """{"success": true, "categories": [{"id": "salon", "title": "Salon",
            "problemTypes": [{"id": "smell", "title": "Smell of smoke", "format": {"type": "checkbox"}}]}]}""")

        // The start params pass animated = true. The assertion at the end expects the sheet to be
        // fully expanded.
        val screen = job.show(job.get<CarReviewFromCarsBuilder>().createFragment(ReviewStartParams("Polo", "A123BC", animated = true, fromBookedState = false)))

        screen.waitFor("Polo")
        screen.waitFor("Smell of smoke")
        // Recorded paths carry a leading slash, while the answer key above has none. The list must
        // hold exactly this one request.
        assertEquals(listOf("/api/v2/problems/inspection"), job.paths())
        // single() fails if the activity holds zero SingleSheetFragments or more than one.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<SingleSheetFragment>().single()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.sheetBehavior.state)
    }

    @Test
    fun `the known damages sheet asks the server for the rent stage's problems`() {
        // The categories list is empty because only the requested path is checked here.
        job.answer("api/v2/problems/rent", """{"success": true, "categories": []}""")

        // The "rent" stage given in the Api params becomes the last segment of the requested path.
        job.show(job.get<ReviewDamagesFromCarRentBuilder>().buildReviewDamagesFragment(ReviewDamagesStartParams.Api("rent", ReviewMode.SHOW)))

        assertEquals(listOf("/api/v2/problems/rent"), job.paths())
    }
}

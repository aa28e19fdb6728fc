/*
 * Starts the real application under Robolectric through AppJobRule and takes the goal mapper and
 * the car info starter from its wiring instead of building them. The starter launches
 * RatingInfoActivity with the goal's payload and a car, and the test checks that the car name,
 * goal title and subtitle all appear among the screen's texts.
 */
package ru.belnolor.rating

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.info.starter.RatingInfoFromCarInfoStarter
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.support.shownTexts
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.ui.details.RatingInfoActivity

/** The driver rating's jobs as the app starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RatingJobsTest {
    /**
     * JUnit needs the rule exposed through a public getter, hence the get: use-site target.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the car card's rating goal opens its info sheet with the car and the goal`() {
        val goal = job.get<RatingGoalDtoMapper>().toGoal(RatingGoalDto(id = "night", title = "Night rides", subtitle = "Ride at night"))
        val params = RatingInfoStartParams(goal.navigationPayload, RatingGoalTargetVehicle("Kia Rio", "A001AA", null))

        // The starter's launch is captured by job.started and handed to job.open, which returns
        // the opened activity read below.
        val screen = job.open<RatingInfoActivity>(job.started { job.get<RatingInfoFromCarInfoStarter>().start(it, params) })

        val texts = screen.get().shownTexts()
        // The full text list is the failure message, so a miss shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Kia Rio", "Night rides", "Ride at night")))
    }
}

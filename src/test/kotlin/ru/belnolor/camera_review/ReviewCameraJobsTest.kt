/*
 * Runs the review camera inside the whole DeliApp under Robolectric, with ShadowDeliCameraX in
 * place of the camera device and AppJobRule as the way into the app. Each test calls allowCamera
 * first. The camera is then opened in one of two ways: the problems starter opens it for a
 * one-problem category, or the inspection sheet starts it after a stubbed inspection response and
 * a published rent in the Review state. The first test shoots and presses done, idling between
 * steps, and reads the collected damages. The others check the camera's title and that it stays
 * open.
 */
package ru.belnolor.camera_review

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.camera.ShadowDeliCameraX
import ru.belnolor.camera.allowCamera
import ru.belnolor.camera.pressDone
import ru.belnolor.camera.shoot
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review_problems.navigation.starter.ReviewCameraFromProblemsStarter
import ru.belnolor.support.waitFor
import java.io.File

/** Photographing a damage as the problems screen opens the inspection camera, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
// the camera device is not here (ShadowDeliCameraX)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_camera_x"], shadows = [ShadowDeliCameraX::class])
class ReviewCameraJobsTest {

    /**
     * Every test reaches the app only through this rule: dependency lookup, opening screens,
     * stubbed answers and idling.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the damage photographed joins the inspection as that problem's damage`() {
        allowCamera()
        val scratch = ReviewProblem(id = "scratch", title = "Scratch", type = ReviewProblem.Type.Photo, max = 4)
        // A one-problem category, so the starter's params point straight at scratch.
        val params = ReviewFlowCameraStartParams(ReviewCategory("door", "Door", listOf(scratch)))

        val screen = job.open<androidx.fragment.app.FragmentActivity>(job.started { job.get<ReviewCameraFromProblemsStarter>().openCamera(it, params) }).get()
        screen.shoot()
        // Idling between the shot and done lets the work started by the shot settle before done is
        // pressed.
        job.idle()
        screen.pressDone()
        job.idle()

        // The single damage recorded belongs to the category's only problem, scratch.
        assertEquals(listOf("scratch"), job.get<ReviewDataObserver>().getCollectedData().addedDamages.map { it.problemId })
    }

    @Test
    fun `the camera the inspection sheet opens shows the inspection's title`() {
        allowCamera()
        // The inspection request is answered with an empty category list.
        job.answer("api/v2/problems/inspection", """{"success": true, "categories": []}""")
        // The rent's header title is the text the test later waits for, first on the sheet and
        // then on the camera.
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-7", car = null, refuel = null, destinationZone = null,
                analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
                state = RentState.Review(
                    photoCount = RentPhotoCount(1, 4), isShowCameraInspection = true, isSkipPhotoAllowed = true,
                    header = RentHeader("Free inspection", "Look around the car", null, null),
                ),
            ),
        )

        // the inspection sheet opens the camera for the car's photos once it has loaded
        val sheet = job.show(job.get<CarReviewFromCarsBuilder>().createFragment(ReviewStartParams("Polo", "A123BC", animated = false, fromBookedState = false)))
        sheet.waitFor("Free inspection")
        // nextStartedActivity is null if the sheet started nothing, and checkNotNull turns that
        // into a failure with a message.
        val camera = job.open<FragmentActivity>(checkNotNull(shadowOf(sheet).nextStartedActivity) { "the sheet opened no camera" }).get()

        camera.waitFor("Free inspection")
    }

    @Test
    fun `the inspection's camera, opened with a photo already taken, stays open for more`() {
        allowCamera()
        job.answer("api/v2/problems/inspection", """{"success": true, "categories": []}""")
        // A rent id and one car damage with an empty problem id and a real temp file are published
        // before the sheet opens, so the camera starts with a photo already taken.
        job.get<ReviewDataPublisher>().publishRent("rent-7")
        job.get<ReviewDataPublisher>().publishNewDamage(ReviewNewDamage("", "Car", false, 1L, Photo("", File.createTempFile("car", ".jpg"))))
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-7", car = null, refuel = null, destinationZone = null,
                analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
                state = RentState.Review(
                    photoCount = RentPhotoCount(1, 4), isShowCameraInspection = true, isSkipPhotoAllowed = true,
                    header = RentHeader("Free inspection", "Look around the car", null, null),
                ),
            ),
        )
        val sheet = job.show(job.get<CarReviewFromCarsBuilder>().createFragment(ReviewStartParams("Polo", "A123BC", animated = false, fromBookedState = false)))
        sheet.waitFor("Free inspection")

        val camera = job.open<FragmentActivity>(checkNotNull(shadowOf(sheet).nextStartedActivity) { "the sheet opened no camera" }).get()
        // Idles so that anything the camera does at start-up has run before isFinishing is read.
        job.idle()

        assertFalse(camera.isFinishing)
    }
}

package ru.belnolor.camera_review

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.camera.ShadowDeliCameraX
import ru.belnolor.camera.allowCamera
import ru.belnolor.camera.pressDone
import ru.belnolor.camera.shoot
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review_problems.navigation.starter.ReviewCameraFromProblemsStarter

/** Photographing a damage as the problems screen opens the inspection camera, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
// the camera device is not here (ShadowDeliCameraX)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_camera_x"], shadows = [ShadowDeliCameraX::class])
class ReviewCameraJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the damage photographed joins the inspection as that problem's damage`() {
        allowCamera()
        val scratch = ReviewProblem(id = "scratch", title = "Scratch", type = ReviewProblem.Type.Photo, max = 4)
        val params = ReviewFlowCameraStartParams(ReviewCategory("door", "Door", listOf(scratch)))

        val screen = job.open<androidx.fragment.app.FragmentActivity>(job.started { job.get<ReviewCameraFromProblemsStarter>().openCamera(it, params) }).get()
        screen.shoot()
        job.idle()
        screen.pressDone()
        job.idle()

        assertEquals(listOf("scratch"), job.get<ReviewDataObserver>().getCollectedData().addedDamages.map { it.problemId })
    }
}

/*
 * Runs the whole app under Robolectric and opens the forgotten-things camera through the report's
 * starter with a limit of two photos. The test shoots twice, presses Done, and checks that the
 * report's observer holds both photos. ShadowDeliCameraX replaces the camera device, and its
 * package is instrumented so the shadow applies.
 */
package ru.belnolor.camera_forgotten

import androidx.fragment.app.FragmentActivity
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
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.forgotten.navigation.starter.ForgottenCameraStarter

/** Photos of forgotten things, as the forgotten-things report opens their camera (StartersModule). */
@RunWith(RobolectricTestRunner::class)
// the camera device is not here (ShadowDeliCameraX)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_camera_x"], shadows = [ShadowDeliCameraX::class])
class ForgottenCameraJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the photos taken go to the forgotten-things report when done`() {
        allowCamera()

        // maxPhotos = 2, so the two shots below reach the limit exactly.
        val screen = job.open<FragmentActivity>(job.started { job.get<ForgottenCameraStarter>().start(it, ForgottenCameraFlowStartParams(maxPhotos = 2)) }).get()
        screen.shoot()
        // Each idle lets the shot's photo be added before the next press.
        job.idle()
        screen.shoot()
        job.idle()
        screen.pressDone()
        job.idle()

        // Both shots reach the report; neither is lost at the limit.
        assertEquals(2, job.get<ForgottenCameraPhotoObserver>().get().size)
    }
}

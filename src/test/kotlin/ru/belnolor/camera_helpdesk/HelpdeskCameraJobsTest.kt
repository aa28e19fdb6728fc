/*
 * Runs the whole app under Robolectric and opens the helpdesk camera through the helpdesk's
 * starter, allowing up to three photos. The test takes one shot and presses Done, then checks that
 * the helpdesk's photo observer holds that single photo. ShadowDeliCameraX replaces the camera
 * device.
 */
package ru.belnolor.camera_helpdesk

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
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams
import ru.belnolor.helpdesk.navigation.starter.HelpdeskCameraStarter

/** Photos for a helpdesk ticket, as the helpdesk opens its camera (StartersModule). */
@RunWith(RobolectricTestRunner::class)
// the camera device is not here (ShadowDeliCameraX)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_camera_x"], shadows = [ShadowDeliCameraX::class])
class HelpdeskCameraJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the photo taken goes to the helpdesk ticket when done`() {
        allowCamera()

        // A limit of 3 is not reached by the one shot below, so Done is the only way the photo
        // leaves the camera.
        val screen = job.open<FragmentActivity>(job.started { job.get<HelpdeskCameraStarter>().start(it, HelpdeskFlowCameraStartParams(maxPhotosCount = 3)) }).get()
        screen.shoot()
        // Each idle lets the shot or Done finish before the next step.
        job.idle()
        screen.pressDone()
        job.idle()

        // Exactly the one photo taken reaches the helpdesk.
        assertEquals(1, job.get<HelpdeskCameraPhotoObserver>().get().size)
    }
}

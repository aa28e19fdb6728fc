/*
 * Runs the whole app (DeliApp) under Robolectric and drives the car-condition camera as the ride
 * screen's starter opens it. The test takes one shot, presses Done, and checks two things: one
 * photo is pending in CarConditionPhotoObserver, and the rent stop flow is Finished.
 * ShadowDeliCameraX and ShadowImageResizer replace the camera device and the native resizer.
 * Listing their packages in instrumentedPackages has Robolectric instrument those classes so the
 * shadows apply.
 */
package ru.belnolor.camera_condition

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
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.pressDone
import ru.belnolor.camera.shoot
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.car.navigation.ride.starter.ConditionCameraFromCarRideStarter
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver

/** The car's condition photos at the end of the rent, as the ride screen opens their camera (StartersModule). */
@RunWith(RobolectricTestRunner::class)
// the camera device is not here (ShadowDeliCameraX), nor the photo check's native resizer
@Config(
    application = DeliApp::class,
    instrumentedPackages = ["ru.belnolor.deli_camera_x", "ru.belnolor.image.classifier.resizer"],
    shadows = [ShadowDeliCameraX::class, ShadowImageResizer::class],
)
class ConditionCameraJobsTest {

    /**
     * AppJobRule supplies the app's graph (get), runs starters (started), opens the activities
     * they start (open) and drains pending work (idle).
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the condition photo taken goes to the rent stop and Done finishes the stop flow`() {
        // Grants the camera permission before the screen opens, so the camera starts instead of
        // asking for permission.
        allowCamera()
        val fields = job.get<FieldSerializer>()
        // Hint and button are passed as payloads serialized by the app's own FieldSerializer, so
        // the screen decodes them just as it would in production.
        val params = ConditionFlowCameraStartParams(
            maxPhotos = 4, totalPhotos = 4, policy = CameraPolicy.Optional, animationPayload = null,
            hintPayload = fields.serialize(HintDto(null, "Walk around the car", null, null)),
            buttonPayload = fields.serialize(ButtonItemDto("Done", null, "dayPrimary", null, null, null, null)),
        )

        // The starter runs inside job.started, and the activity it starts is opened and brought up
        // as a FragmentActivity.
        val screen = job.open<FragmentActivity>(job.started { job.get<ConditionCameraFromCarRideStarter>().start(it, params) }).get()
        screen.shoot()
        // Each idle after a press lets the photo's processing and the Done handling finish before
        // the next step.
        job.idle()
        screen.pressDone()
        job.idle()

        // One shot against a limit of 4 gives exactly one pending photo.
        assertEquals(1, job.get<CarConditionPhotoObserver>().getPendingPhotos().size)
        assertEquals(RentStopFlowData.FlowState.Finished, job.get<RentStopFlowDataObserver>().get().flowState)
    }
}

/*
 * Runs the whole app under Robolectric from sign-in, through registration, into the document
 * camera that registration's documents step opens. The served photos list makes registration start
 * the camera. The test then waits for one screen text, taps another, and waits for a third on the
 * next screen.
 */
package ru.belnolor.camera_registration

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity
import ru.belnolor.registration.signIn
import ru.belnolor.registration.ui.RegistrationActivity
import ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** Photographing a document as registration's documents step opens the camera (CameraFromRegistrationStarter). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CameraRegistrationJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the camera for a missing page explains what to photograph, then opens the shot for that page`() {
        // Signs in with the given fragment of the user's JSON.
        job.signIn(""""status":1""")
        // The photos endpoint lists two passport pages with different statuses; this answer is
        // what leads registration to open the camera.
        job.answer("/api/v2/photos", """{"success":true,"data":[{"id":"passport_1","status":3,"comment":""},{"id":"passport_2","status":0,"comment":""}]}""")
        val registration = job.open<RegistrationActivity>(job.started { job.get<RegistrationFromSplashStarter>().startRegistration(it) }).get()

        // The camera is the next activity that registration started, taken from the Robolectric
        // shadow's record.
        val camera = job.open<CameraRegistrationHostActivity>(shadowOf(registration).nextStartedActivity).get()

        // Waits for the camera's first text, taps a button by its text, and then waits for the
        // next screen's text.
        camera.waitFor(camera.getString(ru.belnolor.registration.R.string.n0))
        camera.tap(camera.getString(ru.belnolor.registration.R.string.z0))
        camera.waitFor(camera.getString(ru.belnolor.registration.R.string.y))
    }
}

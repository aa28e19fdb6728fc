/*
 * Opens the input field screen through InputFieldFromVaccineCertStarter inside the app that
 * AppJobRule provides, types a certificate number and taps the action button. It then checks that
 * InputFieldResultObserver delivered one result carrying the field's id and the typed text, and
 * that the screen is finishing.
 */
package ru.belnolor.vaccine_cert

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.support.tap
import ru.belnolor.support.type
import ru.belnolor.support.waitFor
import ru.belnolor.vaccine_cert.navigation.starter.InputFieldFromVaccineCertStarter

/** The certificate typed in, as the vaccination certificate sheet starts the input field (the scan: QrScannerJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class VaccineCertJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the typed certificate number goes back to the certificate under its action and the input closes`() {
        val results = mutableListOf<InputFieldResult>()
        val collecting = CoroutineScope(Dispatchers.Main)
        // The collector starts before the screen opens, so the result sent on Save is not missed.
        job.get<InputFieldResultObserver>().observe().onEach { results += it }.launchIn(collecting)
        // The id "cert" is what the result must carry back; the third text is the one the test
        // waits for on screen, and the action is the button it taps.
        val params = InputFieldStartParams("cert", "Certificate", "The number under the QR code", "0000 0000", action = "Save")

        val screen = job.open<android.app.Activity>(job.started { job.get<InputFieldFromVaccineCertStarter>().start(it, params) }).get()
        screen.waitFor("The number under the QR code")
        screen.type("1234 5678")
        screen.tap("Save")
        // Collection stops right after the tap; the assertion expects the result to have been
        // collected by then.
        collecting.cancel()

        assertEquals(listOf(InputFieldResult("cert", "1234 5678")), results)
        assertTrue(screen.isFinishing)
    }
}

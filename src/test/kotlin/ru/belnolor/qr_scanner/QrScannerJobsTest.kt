/*
 * Runs the QR scanner as the vaccination certificate sheet starts it, with the whole app under
 * AppJobRule. Results are collected from QrScannerResultObserver on the main dispatcher before the
 * scanner starts, so none is missed. The activity must first request the camera permission. Then a
 * QR frame drawn with ZXing is passed straight to the scan widget's private onFrame, and the
 * decoded text must come back once with the start id while the activity finishes.
 */
package ru.belnolor.qr_scanner

import android.Manifest
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame
import ru.belnolor.deli_scanner_qr.ui.DeliQrScanWidget
import ru.belnolor.qr_scanner.databinding.FragmentQrScannerBinding
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.qr_scanner.ui.QrScannerActivity
import ru.belnolor.qr_scanner.ui.QrScannerFragment
import ru.belnolor.vaccine_cert.navigation.starter.QrScannerFromVaccineCertStarter

/** Scanning a QR code, as the vaccination certificate sheet starts the scanner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class QrScannerJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the scanner asks for the camera, and the code in a camera frame goes back to its caller and closes it`() {
        // Collects every result the observer emits while the scanner runs.
        val results = mutableListOf<QrScannerResult>()
        // A scope of its own, cancelled after the wait so the collection ends with the test.
        val collecting = CoroutineScope(Dispatchers.Main)
        job.get<QrScannerResultObserver>().results.onEach { results += it }.launchIn(collecting)
        val intent = job.started {
            // The start params give the id that the result must echo back.
            job.get<QrScannerFromVaccineCertStarter>().start(it, QrScannerStartParams("cert", "Scan the certificate", ""))
        }
        val screen = job.open<QrScannerActivity>(intent).get()
        // The single permission in the last request is the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())

        // The camera is a device: the frame it would hand the scan widget's analyzer is drawn here.
        val fragment = screen.supportFragmentManager.fragments.first { it is QrScannerFragment }
        // The scan widget is taken from the fragment's own view through its binding.
        val widget = FragmentQrScannerBinding.bind(fragment.requireView()).scanWidget
        // Encodes the text CERT-1 into a 200 by 200 bit matrix.
        val matrix = QRCodeWriter().encode("CERT-1", BarcodeFormat.QR_CODE, 200, 200)
        // The frame holds one byte per pixel, row by row. Index i is column i % 200 and row i /
        // 200, so i = 401 reads column 1, row 2. A set module becomes byte 0 and every other pixel
        // becomes -1.
        val frame = DeliCameraXFrame(200, 200, ByteArray(200 * 200) { i -> if (matrix.get(i % 200, i / 200)) 0 else -1 })
        // onFrame is private, so it is called by reflection with the drawn frame.
        DeliQrScanWidget::class.java.getDeclaredMethod("onFrame", DeliCameraXFrame::class.java)
            .apply { isAccessible = true }.invoke(widget, frame)
        // Lets the app run in steps of job.idle(1), up to 40 times, and skips the idling once a
        // result has arrived.
        repeat(40) { if (results.isEmpty()) job.idle(1) }
        collecting.cancel()

        // Exactly one result arrives, carrying the id from the start params and the encoded text.
        assertEquals(listOf(QrScannerResult("cert", "CERT-1")), results)
        // Returning the result also finishes the activity.
        assertTrue(screen.isFinishing)
    }
}

/*
 * Drives QrScannerViewModel directly, with a real QrScannerResultInteractor, a PermissionsChecker
 * over the Robolectric application, and real coroutine dispatchers. open() starts collecting
 * results and observing commands before a test calls anything. Tests then call the view model in
 * screen order (onInit, the permission result, scans, flash taps) and check the last command each
 * time. Results reach their list through the main looper, so a test idles it before reading them.
 */
package ru.belnolor.qr_scanner

import android.Manifest
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.qr_scanner.data.interactor.QrScannerResultInteractor
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.qr_scanner.presentation.QrScannerViewCommand
import ru.belnolor.qr_scanner.presentation.QrScannerViewModel
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The QR scanner: it asks for the camera, starts it, and hands the scanned code back to the screen that opened it. */
@RunWith(RobolectricTestRunner::class)
class QrScannerTest {

    /**
     * The Robolectric application. The second test grants the camera on it through its shadow.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val interactor = QrScannerResultInteractor()
    private val results = mutableListOf<QrScannerResult>()
    /**
     * Every command the view model sends, in order.
     */
    private val commands = mutableListOf<QrScannerViewCommand>()

    private fun open(): QrScannerViewModel {
        // Collection starts before the view model exists, so a result published during the test is
        // caught once the looper runs.
        interactor.results.onEach { results += it }.launchIn(CoroutineScope(Dispatchers.Main))
        val model = QrScannerViewModel(
            startParams = QrScannerStartParams(id = "cert", title = "Scan the certificate", message = ""),
            resultPublisher = interactor,
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        // observeForever needs no lifecycle owner. Every command is kept in order, and the tests
        // mostly read the last one.
        model.getCommands().observeForever { commands += it }
        return model
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `the camera starts once allowed and the first scanned code goes back once`() {
        val model = open()
        idle()
        model.onInit()
        // The camera is not yet granted on the application, and the last command onInit sends asks
        // for it.
        assertEquals(QrScannerViewCommand.RequestPermission(Manifest.permission.CAMERA), commands.last())

        // An allowed result starts the camera with the flash off and the back lens.
        model.onPermissionResult(PermissionData(Manifest.permission.CAMERA, PermissionStatus.Allowed))
        val start = commands.last() as QrScannerViewCommand.StartCamera
        assertEquals(DeliCameraXFlash.Off, start.flash)
        assertEquals(DeliCameraXLens.Back, start.lens)

        // the camera reports the same code on several frames
        model.onQrCodeScanned("CERT-1")
        // A second scan of the same code must neither publish again nor send a second Exit.
        model.onQrCodeScanned("CERT-1")
        // Delivers the published result to the collector.
        idle()

        assertEquals(listOf(QrScannerResult(id = "cert", data = "CERT-1")), results)
        // Exit is sent once, for the first scan only.
        assertEquals(1, commands.count { it == QrScannerViewCommand.Exit })
    }

    @Test
    fun `a refused camera shows its dialog, a granted one restarts the camera without asking`() {
        val model = open()
        model.onInit()

        // A denial shows the denied dialog.
        model.onPermissionResult(PermissionData(Manifest.permission.CAMERA, PermissionStatus.Denied))
        assertEquals(QrScannerViewCommand.ShowCameraPermissionDeniedDialog, commands.last())
        // The permission is still not granted on the application, so this shows the dialog again
        // instead of starting the camera.
        model.startCameraIfPermitted()
        assertEquals(QrScannerViewCommand.ShowCameraPermissionDeniedDialog, commands.last())

        // Granting at the application level lets startCameraIfPermitted start the camera without a
        // new request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        model.startCameraIfPermitted()
        assertEquals(QrScannerViewCommand.StartCamera::class.java, commands.last().javaClass)

        // the torch: on, its icon follows; off again
        model.onFlashToggleClick()
        assertEquals(QrScannerViewCommand.ToggleFlash(DeliCameraXFlash.Torch), commands.last())
        // The flash icon in the view state follows the flash mode.
        assertEquals(R.drawable.ic_flash_on, model.getViewState().value!!.flashIcon)
        // A second tap goes back to Off.
        model.onFlashToggleClick()
        assertEquals(QrScannerViewCommand.ToggleFlash(DeliCameraXFlash.Off), commands.last())
        assertEquals(R.drawable.ic_flash_off, model.getViewState().value!!.flashIcon)
    }
}

/*
 * Runs a QR scanning screen. At init it asks the view for camera permission, and it starts the
 * camera only when that permission is granted; otherwise it shows a denial dialog. It publishes
 * the first scanned code, tagged with the start id, and then sends Exit. Flash mode and a received
 * flag live in the view payload. The view state holds the title and a flash icon derived from that
 * payload, and one-off actions go out as commands. A flash toggle writes the payload before the
 * command and the icon read from it.
 */
package ru.belnolor.qr_scanner.presentation

import android.Manifest
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.qr_scanner.R
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultPublisher
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner

internal class QrScannerViewModel(
    private val startParams: QrScannerStartParams,
    private val resultPublisher: QrScannerResultPublisher,
    private val permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with flash off and no result, so the first StartCamera opens without the torch.
     */
    private val viewPayload: ViewPayload<QrScannerViewPayload> = createViewPayload(
        initialValue = QrScannerViewPayload(
            flashMode = DeliCameraXFlash.Off,
            resultReceived = false
        )
    )
    /**
     * Must be declared after viewPayload, because getFlashIconRes reads it while this initialiser
     * runs. With the flash off, the first icon is ic_flash_off.
     */
    private val viewState: MutableLiveData<QrScannerViewState> = createLiveData(
        initialValue = QrScannerViewState(
            title = startParams.title,
            flashIcon = getFlashIconRes()
        )
    )
    private val commands: SingleLiveEvent<QrScannerViewCommand> = createSingleLiveEvent()

    override fun onInit() {
        super.onInit()
        // The camera does not start here; it starts only when onPermissionResult later reports
        // CAMERA as allowed.
        requestCameraPermission()
    }

    @UiThread
    @MainThread
    fun getViewState(): MutableLiveData<QrScannerViewState> = viewState

    @UiThread
    @MainThread
    fun getCommands(): SingleLiveEvent<QrScannerViewCommand> = commands

    @UiThread
    @MainThread
    fun onBackClick() {
        closeScreen()
    }

    @UiThread
    @MainThread
    fun onCloseClick() {
        closeScreen()
    }

    @UiThread
    @MainThread
    fun onFlashToggleClick() {
        // Off becomes Torch, and any other mode becomes Off. The payload is written first, so the
        // command and icon below see the new mode.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                flashMode = if (viewPayload.value.flashMode is DeliCameraXFlash.Off) {
                    DeliCameraXFlash.Torch
                } else {
                    DeliCameraXFlash.Off
                }
            )
        }

        // For example, a toggle from Off sends ToggleFlash(Torch), and updateViewState then
        // switches the icon to ic_flash_on.
        commands.value = QrScannerViewCommand.ToggleFlash(viewPayload.value.flashMode)

        updateViewState()
    }

    @UiThread
    @MainThread
    fun onExitClick() {
        closeScreen()
    }

    @UiThread
    @MainThread
    fun onPermissionResult(data: PermissionData) {
        // Results for other permissions are ignored. Any CAMERA status other than Allowed,
        // including a denial, shows the dialog.
        when (data.permission) {
            Manifest.permission.CAMERA -> when (data.status) {
                is PermissionStatus.Allowed -> startCamera()

                else -> commands.value =
                    QrScannerViewCommand.ShowCameraPermissionDeniedDialog
            }
        }
    }

    @UiThread
    @MainThread
    fun onQrCodeScanned(result: String) {
        // Only the first scan counts: once resultReceived is set, later scans return here without
        // publishing or sending Exit again.
        if (viewPayload.value.resultReceived) return
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(resultReceived = true)
        }

        // The id from the start params lets an observer tell which request this result answers.
        resultPublisher.publish(
            result = QrScannerResult(
                id = startParams.id,
                data = result
            )
        )
        closeScreen()
    }

    @UiThread
    @MainThread
    fun startCameraIfPermitted() {
        // Unlike onInit, this never asks for permission; if CAMERA is not granted, nothing
        // happens.
        if (permissionsChecker.arePermissionsGranted(Manifest.permission.CAMERA)) {
            startCamera()
        }
    }

    // privates

    private fun closeScreen() {
        // Back, close and exit clicks and a completed scan all end the screen through this single
        // command.
        commands.value = QrScannerViewCommand.Exit
    }

    @DrawableRes
    private fun getFlashIconRes(): Int =
        if (viewPayload.value.flashMode is DeliCameraXFlash.Torch) {
            R.drawable.ic_flash_on
        } else {
            R.drawable.ic_flash_off
        }

    private fun requestCameraPermission() {
        commands.value = QrScannerViewCommand.RequestPermission(
            permission = Manifest.permission.CAMERA
        )
    }

    /**
     * The lens is always Back, and the capture settings are fixed.
     */
    private fun startCamera() {
        // StartCamera takes the flash mode from the payload, so the camera and the icon agree
        // after a restart.
        val params = QrScannerViewCommand.StartCamera(
            flash = viewPayload.value.flashMode,
            lens = DeliCameraXLens.Back,
            params = DeliCameraXParams(
                1080,
                1440,
                80,
                false,
                DeliCameraXParams.Format.JPG
            )
        )

        commands.value = params
    }

    private fun updateViewState() {
        // copy keeps the title and replaces only the icon; a null state stays null.
        viewState.value = viewState.value?.copy(
            flashIcon = getFlashIconRes()
        )
    }
}

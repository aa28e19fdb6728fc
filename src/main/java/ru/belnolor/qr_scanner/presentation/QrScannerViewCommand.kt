package ru.belnolor.qr_scanner.presentation

import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams

/**
 * One-shot commands for the view, delivered through a SingleLiveEvent rather than kept as state.
 */
sealed class QrScannerViewCommand {

    object ShowCameraPermissionDeniedDialog : QrScannerViewCommand()

    object Exit : QrScannerViewCommand()

    data class RequestPermission(
        val permission: String
    ) : QrScannerViewCommand()

    /**
     * Each StartCamera opens with the flash mode the screen holds, so a restart keeps the torch.
     */
    data class StartCamera(
        val flash: DeliCameraXFlash,
        val lens: DeliCameraXLens,
        val params: DeliCameraXParams
    ) : QrScannerViewCommand()

    data class ToggleFlash(
        val flash: DeliCameraXFlash
    ) : QrScannerViewCommand()
}

package ru.belnolor.qr_scanner.presentation

import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash

/**
 * Store data inside
 */
internal data class QrScannerViewPayload(
    val flashMode: DeliCameraXFlash,
    val resultReceived: Boolean
)

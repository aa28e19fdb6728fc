package ru.belnolor.deli_scanner_qr.domain

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy

import ru.belnolor.deli_camera_x.domain.image_analyzers.ImageAnalyzer

/**
 * Copies the luminance (Y) plane of each camera frame, the bytes the QR decoder reads, and passes
 * them on, together with the frame's width and height.
 */
internal class DeliQrImageAnalyzer(
    private val onFrameChanged: (DeliCameraXFrame) -> Unit
) : ImageAnalyzer {

    override fun init() = Unit

    override fun close() = Unit

    @ExperimentalGetImage
    override fun analyze(image: ImageProxy) {
        // A proxy with no backing image is closed and skipped without a callback.
        val frame = image.image ?: return image.close()

        val luminance = frame.planes[0].buffer
        val imageBytes = ByteArray(luminance.remaining()).also { luminance.get(it) }
        val deliFrame = DeliCameraXFrame(
            width = frame.width,
            height = frame.height,
            data = imageBytes
        )
        // Closed once the bytes are copied, so the analysis pipeline delivers the next frame.
        image.close()
        onFrameChanged(deliFrame)
    }
}

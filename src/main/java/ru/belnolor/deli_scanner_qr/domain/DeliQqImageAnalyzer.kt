package ru.belnolor.deli_scanner_qr.domain

import android.annotation.SuppressLint
import androidx.camera.core.ImageProxy
import ru.belnolor.deli_camera_x.domain.image_analyzers.ImageAnalyzer

internal class DeliQqImageAnalyzer(
    private val imageProxyHelper: ImageProxyHelper,
    private val onFrameChanged: (DeliCameraXFrame) -> Unit,
) : ImageAnalyzer {

    /**
     * Frames whose underlying image is missing are dropped without calling onFrameChanged.
     */
    override fun analyze(image: ImageProxy) {
        val frame = frameOrNull(image) ?: return
        onFrameChanged(frame)
    }

    /**
     * Reading ImageProxy.image needs an opt-in, which this suppression covers.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun frameOrNull(image: ImageProxy): DeliCameraXFrame? {
        val ui = image.image ?: return null

        // The QR decoder reads the luminance (Y) plane, so its bytes are passed on as they are.
        val luminance = ui.planes[0].buffer
        val byteArray = ByteArray(luminance.remaining()).also { luminance.get(it) }

        // Width and height come from the media image, the size of its luminance plane.
        return DeliCameraXFrame(ui.width, ui.height, byteArray)
    }
}

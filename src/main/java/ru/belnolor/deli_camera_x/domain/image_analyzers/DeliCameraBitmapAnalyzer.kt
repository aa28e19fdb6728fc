/*
 * Turns each camera analysis frame into a Bitmap and hands it to onFrameChanged. analyze starts a
 * coroutine through coroutineRunner under a fixed tag and runs the ImageProxyHelper conversion on
 * the default dispatcher. close passes that same tag to coroutineRunner.cancel.
 */
package ru.belnolor.deli_camera_x.domain.image_analyzers

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import kotlinx.coroutines.withContext
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

class DeliCameraBitmapAnalyzer(
    private val imageProxyHelper: ImageProxyHelper,
    private val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val onFrameChanged: (Bitmap) -> Unit,
) : ImageAnalyzer {
    override fun init() = Unit

    override fun analyze(image: ImageProxy) {
        coroutineRunner.runInScope(
            {
                try {
                    val bitmap = withContext(dispatchersProvider.default) {
                        image.extractBitmap()
                    }
                    // A frame with no underlying image gives a null bitmap and is skipped.
                    if (bitmap != null) {
                        onFrameChanged(bitmap)
                    }
                } finally {
                    // Closing in finally releases the frame even when conversion throws or the
                    // coroutine is cancelled, since an unclosed ImageProxy holds back further
                    // frames.
                    image.close()
                }
            },
            logTag = TAG_PROCESSING_TAKE_CAMERA_BITMAP,
        )
    }

    override fun close() {
        coroutineRunner.cancel(TAG_PROCESSING_TAKE_CAMERA_BITMAP)
    }

    private fun ImageProxy.extractBitmap(): Bitmap? = imageProxyHelper.toBitmap(this)

    private companion object {
        const val TAG_PROCESSING_TAKE_CAMERA_BITMAP = "tag_processing_camera_bitmap"
    }
}

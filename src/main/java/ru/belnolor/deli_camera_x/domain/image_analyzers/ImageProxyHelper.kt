/*
 * Converts camera frames to Bitmaps, rotating and cropping them when crop data is set, and reports
 * each frame's size to a listener on the main thread. toBitmap first posts a size notification,
 * replacing any that has not run yet, and only then converts the frame. The crop data and the
 * listener are mutable fields set from outside and read on every call.
 */
package ru.belnolor.deli_camera_x.domain.image_analyzers

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageProxy

class ImageProxyHelper() {
    private var listener: ((ImageProxyParams) -> Unit)? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null
    private var cropRect: CropImageAnalysisData? = null

    fun toBitmap(imageProxy: ImageProxy): Bitmap? {
        scheduleListenerNotify(imageProxy)

        imageProxy.image ?: return null
        val bitmap = imageProxy.toBitmap()

        if (cropRect == null) {
            return bitmap
        }
        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        return cropBitmap(bitmap, rotationDegrees)
    }

    fun setCropImageAnalysisData(cropImageAnalysisData: CropImageAnalysisData?) {
        cropRect = cropImageAnalysisData
    }

    fun setImageProxyParamsListener(imageProxyParamsListener: ((ImageProxyParams) -> Unit)?) {
        listener = imageProxyParamsListener
    }

    private fun scheduleListenerNotify(imageProxy: ImageProxy) {
        // Removing the still-pending runnable collapses a burst of frames into one main-thread
        // callback for the latest frame.
        pendingRunnable?.let { handler.removeCallbacks(it) }
        val frameWidth = imageProxy.width
        val frameHeight = imageProxy.height
        // The reported width is the frame height, and the reported height is the frame width.
        val runnable = Runnable {
            listener?.invoke(
                ImageProxyParams(
                    width = frameHeight,
                    height = frameWidth,
                )
            )
        }
        pendingRunnable = runnable

        handler.post(runnable)
    }

    private fun cropBitmap(originalImage: Bitmap, rotationDegrees: Int): Bitmap? {
        // Reading the field again means that crop data cleared after toBitmap's check gives a null
        // result.
        val cropRect = cropRect ?: return null
        val matrix = Matrix()
        matrix.preRotate(rotationDegrees.toFloat())

        val cropRectLeft = cropRect.cropRectLeft
        val cropRectTop = cropRect.cropRectTop
        val cropRectRight = cropRect.cropRectRight
        val cropRectBottom = cropRect.cropRectBottom
        val cropWidth = cropRectRight - cropRectLeft
        val cropHeight = cropRectBottom - cropRectTop
        return try {
            // The region is cut from the unrotated bitmap and then turned by the matrix. For
            // example, left 10, right 110, top 0 and bottom 50 at 90 degrees cut a 100x50 region
            // that comes out 50x100.
            val croppedImage = Bitmap.createBitmap(
                originalImage,
                cropRectLeft,
                cropRectTop,
                cropWidth,
                cropHeight,
                matrix,
                true,
            )
            // The source is recycled only after a successful crop. If createBitmap throws, for
            // example on a rectangle outside the bitmap, the uncropped original is returned.
            originalImage.recycle()
            croppedImage
        } catch (e: Throwable) {
            e.printStackTrace()
            originalImage
        }
    }

    companion object
}

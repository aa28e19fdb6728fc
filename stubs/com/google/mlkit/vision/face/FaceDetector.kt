// Stand-in for com.google.mlkit:face-detection (not served): a detector that finds faces with the
// platform's android.media.FaceDetector (frontal faces, no landmarks or angles: headEulerAngleZ 0).
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.YuvImage
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.ByteArrayOutputStream
import java.io.Closeable

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : Closeable {

    /**
     * Runs detection on the calling thread and returns an already finished task, where ML Kit
     * detects in the background; the options' modes and minimum face size are not applied.
     */
    fun process(image: InputImage): Task<List<Face>> = try {
        Tasks.forResult(detect(toBitmap(image)))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    override fun close() = Unit

    private fun toBitmap(image: InputImage): Bitmap {
        image.bitmapInternal?.let { return it }
        // Any byte buffer is read as NV21 and the image's rotation is never applied, unlike ML
        // Kit, which honours the rotation.
        val buffer = requireNotNull(image.byteBuffer) { "unsupported image format ${image.format}" }
        val bytes = ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) }
        val jpeg = ByteArrayOutputStream()
        YuvImage(bytes, ImageFormat.NV21, image.width, image.height, null)
            .compressToJpeg(Rect(0, 0, image.width, image.height), 90, jpeg)
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())
    }

    private fun detect(source: Bitmap): List<Face> {
        // The platform detector wants RGB_565 and an even width.
        val width = source.width and 1.inv()
        val bitmap = Bitmap.createBitmap(source, 0, 0, width, source.height).copy(Bitmap.Config.RGB_565, false)
        val found = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        val count = android.media.FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, found)
        return found.take(count).filterNotNull().map { face ->
            val mid = PointF().also { face.getMidPoint(it) }
            val half = face.eyesDistance()
            Face(
                Rect((mid.x - half).toInt(), (mid.y - half).toInt(), (mid.x + half).toInt(), (mid.y + 1.5f * half).toInt()),
                headEulerAngleZ = 0f,
            )
        }
    }

    private companion object {
        const val MAX_FACES = 5
    }
}

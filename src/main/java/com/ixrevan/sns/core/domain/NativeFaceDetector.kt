/*
 * Finds a single face with Android's built-in android.media.FaceDetector, returning the same
 * result types as the ML Kit version, but synchronously on the calling thread. Each frame is
 * encoded to JPEG, decoded downscaled, copied to RGB_565 as that detector requires, and searched
 * for one face. A face below the confidence threshold, or any exception, is reported as NoFace.
 * The detector is created lazily from the first frame's bitmap size and kept until stop clears it;
 * start does nothing.
 */
package com.ixrevan.sns.core.domain

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import com.ixrevan.sns.core.domain.SNSFaceDetector.FaceDetectorResult
import android.media.FaceDetector
import com.ixrevan.sns.core.common.ImageEncoder
import timber.log.Timber

internal class NativeFaceDetector : SNSFaceDetector {

    private var faceDetector: FaceDetector? = null

    override fun start() {

    }

    override fun detect(
        capturingRect: RectF,
        format: Int,
        rotation: Int,
        width: Int,
        height: Int,
        data: ByteArray,
        onResult: (SNSFaceDetector.FaceDetectorResult) -> Unit
    ) {
        val image = SNSFaceDetector.RawImage(data = data, width = width, height = height, format = format, rotation = rotation)
        onResult.invoke(
            try {
                val encodedImage = ImageEncoder.encodeToJpeg(image, 100)
                val options = BitmapFactory.Options().apply {
                    // For example, 1920x1080 gives max(3, 2) = 3, which BitmapFactory rounds down
                    // to 2, so the bitmap decodes at 960x540; frames under 512 on both sides give
                    // 0 and decode at full size.
                    inSampleSize = (encodedImage.width/512).coerceAtLeast(encodedImage.height/512)
                }
                val rawBitmap = BitmapFactory.decodeByteArray(encodedImage.jpeg, 0, encodedImage.jpeg.size, options)
                val bitmap = rawBitmap.copy(Bitmap.Config.RGB_565, false)

                // The detector is sized by the first bitmap and reused, so a later frame of
                // another size makes findFaces throw, which the catch below turns into NoFace.
                var actualDetector = faceDetector

                if (actualDetector == null) {
                    actualDetector = FaceDetector(
                        bitmap.width,
                        bitmap.height,
                        1 // amount of people to detect
                    )
                    faceDetector = actualDetector
                }

                // The single slot matches the detector's limit of one face.
                val faces = Array<FaceDetector.Face?>(1) { null }
                actualDetector.findFaces(bitmap, faces)

                val detectedFaces = faces.filterNotNull()
                when (detectedFaces.size) {
                    0 -> FaceDetectorResult.NoFace(image)
                    // The track size is the decoded, downsampled bitmap size, the same pixel space
                    // as the face's midpoint and eye distance.
                    1 -> toFaceResult(capturingRect, faces.first {
                        it != null
                    }!!, image,
                        SNSFaceDetector.Size(
                        rawBitmap.width,
                        rawBitmap.height
                    ))
                    else -> FaceDetectorResult.TooManyFaces(image)
                }
            } catch (ex: Exception) {
                // Every failure in encoding, decoding or detection is logged and reported as
                // NoFace, never as Error.
                Timber.e(ex)
                FaceDetectorResult.NoFace(image)
            }
        )
    }

    override fun stop() {
        faceDetector = null
    }

    private fun toFaceResult(capturingBox: RectF, face: FaceDetector.Face, image: SNSFaceDetector.RawImage, trackSize: SNSFaceDetector.Size): FaceDetectorResult {
        // Faces below 0.3 confidence are treated as absent.
        if (face.confidence() < MIN_CONFIDENCE) {
            return FaceDetectorResult.NoFace(image)
        }

        val middle = PointF()
        face.getMidPoint(middle)

        // The box is two eye distances wide and three tall around the midpoint, with some
        // coordinates truncated to whole pixels; a midpoint of (200, 150) with an eye distance of
        // 40 gives (160, 90, 240, 210).
        val bigFaceRect = RectF(
            middle.x - face.eyesDistance(),
            middle.y.toInt() - face.eyesDistance() * 1.5f,
            middle.x.toInt() + face.eyesDistance(),
            middle.y.toInt() + face.eyesDistance() * 1.5f)

        // The box is normalised and mirrored the same way as in the ML Kit detector.
        val smallFaceRect = RectF(
            (trackSize.width-bigFaceRect.right)/trackSize.width, bigFaceRect.top/trackSize.height,
            (trackSize.width-bigFaceRect.left)/trackSize.width, bigFaceRect.bottom/trackSize.height
        )

        return if (capturingBox.contains(smallFaceRect)) {
            FaceDetectorResult.FaceSegment(image, trackSize, smallFaceRect)
        } else {
            FaceDetectorResult.NotInCaptureBox(image, smallFaceRect)
        }
    }

    companion object {

        private const val MIN_CONFIDENCE = 0.3f
    }
}

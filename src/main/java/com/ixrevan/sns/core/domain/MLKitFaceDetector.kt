/*
 * Finds a single face in raw camera frames with ML Kit and reports through a callback whether no
 * face, several faces, a face outside the capture box, or a face inside it was seen. start builds
 * a fast client with no landmarks or classification, and stop closes and drops it. Between stop
 * and the next start, detect silently does nothing. Each frame is wrapped both as an ML Kit
 * InputImage and as a RawImage that travels with every result. On success the face list goes to
 * notifyResult, which picks the case and calls mapFaceResult for a single face; on failure the
 * exception is wrapped in Error.
 */
package com.ixrevan.sns.core.domain

import android.graphics.RectF
import com.ixrevan.sns.core.domain.SNSFaceDetector.FaceDetectorResult
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

internal class MLKitFaceDetector: SNSFaceDetector {

    private var faceDetector: FaceDetector? = null

    override fun start() {
        // Closing first keeps a repeated start from leaving an earlier client open.
        stop()
        faceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setMinFaceSize(0.4f)
            .build())
    }

    override fun detect(capturingBox: RectF,
       format: Int,
       rotation: Int,
       width: Int,
       height: Int,
       data: ByteArray,
        onResult: (FaceDetectorResult) -> Unit
    ) {
        val inputImage = InputImage.fromByteArray(
            data,
            width,
            height,
            rotation,
            format
        )

        val image = SNSFaceDetector.RawImage(
            data = data,
            width = width,
            height = height,
            format = format,
            rotation = rotation
        )
        // With no client, the frame is dropped and onResult is never invoked.
        faceDetector?.let {
            it.process(inputImage)
                ?.addOnSuccessListener { faces ->
                    // the frame's height and width are passed swapped for the track size
                    notifyResult(onResult, image, height, width, this, capturingBox, faces)
                }
                ?.addOnFailureListener { exc ->
                    notifyError(onResult, image, exc)
                }
        }
    }

    /**
     * Turns ML Kit's pixel box into fractions of the track size, mirrored horizontally. For
     * example, with a track of 480x640 and a box of left 100, top 160, right 300, bottom 480, this
     * gives (0.375, 0.25, 0.79, 0.75).
     */
    private fun mapFaceResult(capturingBox: RectF, face: Face, image: SNSFaceDetector.RawImage, trackSize: SNSFaceDetector.Size): FaceDetectorResult {
        val bigFaceRect = face.boundingBox
        val smallFaceRect = RectF(
            (trackSize.width-bigFaceRect.right).toFloat()/trackSize.width, bigFaceRect.top.toFloat()/trackSize.height,
            (trackSize.width-bigFaceRect.left).toFloat()/trackSize.width, bigFaceRect.bottom.toFloat()/trackSize.height
        )

        // capturingBox must use the same mirrored 0..1 coordinates, and the whole face box must
        // fit inside it, so a face crossing any edge counts as NotInCaptureBox.
        return if (capturingBox.contains(smallFaceRect)) {
            FaceDetectorResult.FaceSegment(image, trackSize, smallFaceRect)
        } else {
            FaceDetectorResult.NotInCaptureBox(image, smallFaceRect)
        }
    }

    override fun stop() {
        // Closing releases the client before the reference is dropped.
        faceDetector?.close()
        faceDetector = null
    }

    companion object {
        /**
         * This helper is static, so it takes the detector explicitly to reach mapFaceResult.
         */
        private fun notifyResult(
            onResult: (FaceDetectorResult) -> Unit,
            image: SNSFaceDetector.RawImage,
            width: Int,
            height: Int,
            detector: MLKitFaceDetector,
            rect: RectF,
            faces: List<Face>
        ) {
            // Exactly one face is needed for a positional result; zero faces gives NoFace and two
            // or more give TooManyFaces.
            onResult.invoke(
                if (faces.isEmpty()) {
                    FaceDetectorResult.NoFace(image)
                } else if (faces.size > 1) {
                    FaceDetectorResult.TooManyFaces(image)
                } else {
                    // Because the arguments arrive swapped, a 640x480 frame yields a track size
                    // 480 wide and 640 tall.
                    val trackSize =
                        SNSFaceDetector.Size(width, height)
                    detector.mapFaceResult(
                        rect,
                        faces.first(),
                        image,
                        trackSize
                    )
                }
            )
        }

        private fun notifyError(
            onResult: (FaceDetectorResult) -> Unit,
            image: SNSFaceDetector.RawImage,
            exc: Exception
        ) {
            onResult.invoke(
                FaceDetectorResult.Error(
                    image, exc
                )
            )
        }
    }
}

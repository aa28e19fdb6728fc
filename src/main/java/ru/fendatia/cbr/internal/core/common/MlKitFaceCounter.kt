/*
 * Counts faces in a bitmap with an ML Kit face detector, bridging the detector's callback task
 * into a suspending call. A new detector is built for each call with accurate mode and all
 * landmarks and classifications, and each listener closes it before resuming. A cancelled task
 * yields 0, and any failure, thrown or delivered through the task, is caught by runCatching and
 * also yields 0.
 */
package ru.fendatia.cbr.internal.core.common

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

internal class MlKitFaceCounter: FaceCounter {
    @ExperimentalCoroutinesApi
    override suspend fun countFaces(bitmap: Bitmap): Int = runCatching {
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .build()
        val faceDetector = FaceDetection.getClient(options)
        // Rotation 0 treats the bitmap as already upright.
        val input = InputImage.fromBitmap(bitmap, 0)

        suspendCancellableCoroutine { cont ->
            faceDetector.process(input)
                .addOnCanceledListener {
                    faceDetector.close()
                    cont.resume(0)
                }
                .addOnFailureListener {
                    faceDetector.close()
                    cont.resumeWithException(it)
                }
                .addOnSuccessListener { faces ->
                    val face = faces.firstOrNull()
                    faceDetector.close()
                    // When faces are found, all of them in the result list are counted.
                    if (face != null) {
                        cont.resume(faces.size)
                    } else {
                        cont.resume(0)
                        faceDetector.close()
                    }
                }
        }
    }.getOrElse { 0 }
}

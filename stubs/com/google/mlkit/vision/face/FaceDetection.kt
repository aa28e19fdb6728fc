// Stand-in for com.google.mlkit:face-detection (not served): FaceDetection.getClient.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}

/*
 * Defines the contract both face detectors follow: start prepares, detect takes one raw frame and
 * reports a FaceDetectorResult through the callback, and stop releases resources. Each result
 * carries the frame's RawImage, so consumers can tie an outcome to the frame it came from.
 */
package com.ixrevan.sns.core.domain

import android.graphics.RectF

interface SNSFaceDetector {

    class Image(
        val width: Int,
        val height: Int,
        val jpeg: ByteArray
    )

    class RawImage(
        val data: ByteArray,
        val width: Int,
        val height: Int,
        val format: Int,
        val rotation: Int
    )

    class Size(
        val width: Int,
        val height: Int
    )

    /**
     * In NotInCaptureBox and FaceSegment, faceBox is expressed as horizontally mirrored 0..1
     * fractions of the track size, as both implementations build it.
     */
    sealed class FaceDetectorResult(val image: RawImage) {
        class NoFace(image: RawImage): FaceDetectorResult(image)
        class TooManyFaces(image: RawImage): FaceDetectorResult(image)
        class NotInCaptureBox(image: RawImage, val faceBox: RectF): FaceDetectorResult(image)
        class FaceSegment(image: RawImage, val trackSize: Size, val faceBox: RectF): FaceDetectorResult(image)
        /**
         * The exception is private, so consumers can only see that an error happened and which
         * image it was for.
         */
        class Error(image: RawImage, private val exception: Exception): FaceDetectorResult(image)
    }

    fun start()

    fun detect(
        capturingRect: RectF,
        format: Int,
        rotation: Int,
        width: Int,
        height: Int,
        data: ByteArray,
        onResult: (FaceDetectorResult) -> Unit
    )

    fun stop()
}

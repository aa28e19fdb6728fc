package com.ixrevan.sns.core.common

import android.graphics.Rect
import android.graphics.YuvImage
import com.ixrevan.sns.core.domain.SNSFaceDetector
import java.io.ByteArrayOutputStream

/**
 * Turns a camera frame (NV21/YUY2, as the preview delivers it) into a JPEG of the same size.
 */
internal object ImageEncoder {
    fun encodeToJpeg(image: SNSFaceDetector.RawImage, quality: Int): SNSFaceDetector.Image {
        val out = ByteArrayOutputStream()
        YuvImage(image.data, image.format, image.width, image.height, null)
            .compressToJpeg(Rect(0, 0, image.width, image.height), quality, out)
        return SNSFaceDetector.Image(image.width, image.height, out.toByteArray())
    }
}

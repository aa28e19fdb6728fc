/*
 * Copies the Y plane and then plane 2 into one NV21 array and compresses the whole frame to JPEG
 * at quality 80. The JvmName puts this function in the ImageProxyHelperKt class for Java callers.
 */
@file:JvmName("ImageProxyHelperKt")

package ru.belnolor.deli_camera_x.domain.image_analyzers

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

fun Image.toJpegBytes(): ByteArray {
    val yBuffer: ByteBuffer = this.planes[0].buffer // Y
    val vuBuffer: ByteBuffer = this.planes[2].buffer // VU

    val ySize: Int = yBuffer.remaining()
    val vuSize: Int = vuBuffer.remaining()

    val nv21: ByteArray = ByteArray(ySize + vuSize)

    yBuffer[nv21, 0, ySize]
    vuBuffer[nv21, ySize, vuSize]

    // The null strides argument makes YuvImage treat each row stride as the image width.
    val yuvImage = YuvImage(nv21, ImageFormat.NV21, this.width, this.height, null);
    val out = ByteArrayOutputStream()
    yuvImage.compressToJpeg(Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 80, out)

    return out.toByteArray()
}

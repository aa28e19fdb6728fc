/*
 * Turns a camera Image into JPEG bytes. It joins the Y plane and the V plane into one NV21 array,
 * wraps that array in a YuvImage of the image's width and height, and compresses the whole frame.
 */
package ru.belnolor.deli_scanner_qr.domain

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream

class ImageProxyHelper {

    fun toJpeg(image: Image): ByteArray {
        val planeY = image.planes[0].buffer
        val planeV = image.planes[2].buffer

        // remaining() counts from each buffer's current position, and the get calls below move
        // that position forward by the bytes they read.
        val sizeY = planeY.remaining()
        val sizeV = planeV.remaining()

        // NV21 is built from the Y plane followed by the interleaved V/U data of the V plane
        val bytes = ByteArray(sizeY + sizeV)
        planeY.get(bytes, 0, sizeY)
        planeV.get(bytes, sizeY, sizeV)

        val yuvImage = YuvImage(
            bytes,
            ImageFormat.NV21,
            image.width,
            image.height,
            null
        )

        ByteArrayOutputStream().let {
            // The Rect spans the full frame, so nothing is cropped; 80 is the JPEG quality on
            // compressToJpeg's 0 to 100 scale.
            yuvImage.compressToJpeg(
                Rect(0, 0, yuvImage.width, yuvImage.height),
                80,
                it
            )
            return it.toByteArray()
        }
    }

    private companion object
}

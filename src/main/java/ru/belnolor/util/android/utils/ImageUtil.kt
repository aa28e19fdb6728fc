/*
 * Shrinks images and re-encodes them. compressToFile reads only the bounds first and computes a
 * target size that fits inside the requested width and height. It then decodes a power-of-two
 * subsample, and scaleAndRotate draws that onto a canvas of exactly the target size and turns it
 * by the EXIF orientation before it is compressed into the destination file. scaleToFit applies
 * the same sizing and drawing to an in-memory Bitmap without rotation. saveBitmap writes a bitmap
 * at quality 100. BitmapSize is destructured as height first, then width, in every method here.
 */
package ru.belnolor.util.android.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import ru.belnolor.util.android.utils.image.BitmapSize

/**
 * Compress an image from the specified file to a file.
 */
object ImageUtil {

    /**
     * @param imageFile The file to decode.
     * @param originalSizeBitmap The original size of the image.
     * @param actualSizeBitmap The target size of the image.
     * @param options The options filled by the bounds-only decode.
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     *         that are equal to or greater than the target width and height.
     */
    private fun decodeSampledBitmap(
        imageFile: File,
        originalSizeBitmap: BitmapSize,
        actualSizeBitmap: BitmapSize,
        options: BitmapFactory.Options
    ): Bitmap? {
        val (outHeight, outWidth) = originalSizeBitmap
        val (reqHeight, reqWidth) = actualSizeBitmap
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(outHeight, outWidth, reqWidth, reqHeight)
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        // Gives the decoder a 16 KiB scratch buffer.
        options.inTempStorage = ByteArray(16 * 1024)
        return BitmapFactory.decodeFile(imageFile.absolutePath, options)
    }

    private fun calculateInSampleSize(
        outHeight: Int,
        outWidth: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Keeps doubling while the halved source divided by the sample size still meets both
        // requested dimensions, so the decode never drops below the target. Example: 3000 high by
        // 4000 wide, requested 750 by 1000. The halves are 1500 and 2000. At 1 both pass, giving
        // 2; at 2 it is 750 and 1000, still passing, giving 4; at 4, 375 fails. The result is 4,
        // which decodes to 750 by 1000.
        var sampleSize = 1
        if (outHeight > reqHeight || outWidth > reqWidth) {
            val halfHeight = outHeight / 2
            val halfWidth = outWidth / 2
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    private fun calculateTargetSize(
        originalHeight: Int,
        originalWidth: Int,
        reqWidth: Float,
        reqHeight: Float
    ): BitmapSize {
        val actualHeight = originalHeight.toFloat()
        // A source that already fits both limits keeps its own size.
        if (!(actualHeight > reqHeight) && !(originalWidth > reqWidth)) {
            return BitmapSize(originalHeight, originalWidth)
        }
        // Scale by the smaller ratio so that both limits are met
        val ratio = minOf(reqHeight / actualHeight, reqWidth / originalWidth)
        // Example: 3000 high by 4000 wide with limits of 1000 by 1000. The ratios are 0.333 and
        // 0.25, so 0.25 gives 750 high by 1000 wide. toInt truncates any fraction.
        return BitmapSize((actualHeight * ratio).toInt(), (ratio * originalWidth).toInt())
    }

    fun compressToFile(
        imageFile: File,
        reqWidth: Float,
        reqHeight: Float,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destinationPath: String
    ): File? {
        return runCatching {
            val newFile = File(destinationPath).apply {
                val parent = parentFile
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }
            }
            // A missing or empty source makes compressToFile return null at once through this
            // non-local return. The destination folder has already been created by then.
            if (imageFile.length() <= 0) return null

            // Opening the stream creates or truncates the destination before any decoding starts.
            FileOutputStream(destinationPath).use { out ->
                // check the rotation of the image and display it properly
                val exif = ExifInterface(
                    imageFile.absolutePath
                )

                // First decode with inJustDecodeBounds=true to check dimensions
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight on
                // options and returns no pixels.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                val (originalHeight, originalWidth) = BitmapSize(
                    options.outHeight,
                    options.outWidth
                )
                val actualBitmapSize = calculateTargetSize(
                    originalHeight,
                    originalWidth,
                    reqWidth = reqWidth,
                    reqHeight = reqHeight
                )

                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // decodeSampledBitmap reuses these same options, with inSampleSize set and
                // bounds-only decoding switched off.
                val rotateBitmap = scaleAndRotate(
                    decodeSampledBitmap(
                        imageFile,
                        BitmapSize(originalHeight, originalWidth),
                        actualBitmapSize,
                        options
                    ),
                    orientation,
                    actualSizeBitmap = actualBitmapSize,
                    originalSizeBitmap = BitmapSize(originalHeight, originalWidth)
                )
                // If no bitmap came out, nothing is compressed. The file stays empty, and the
                // length check below turns the result into null.
                rotateBitmap?.compress(compressFormat, quality, out)

                bitmap?.recycle()
                rotateBitmap?.recycle()
                out.flush()
            }
            // The file is returned only if the write left at least one byte in it. Any exception
            // is printed, and the result becomes null.
            return@runCatching newFile
        }.onFailure {
            it.printStackTrace()
        }.getOrNull().takeIf { it != null && it.length() >= 1L }
    }

    fun Bitmap.scaleToFit(imageMaxWidth: Int, imageMaxHeight: Int): Bitmap {
        // A bitmap that already fits is returned as the same object.
        if (height <= imageMaxHeight && width <= imageMaxWidth) {
            return this
        }
        val (originalHeight, originalWidth) = BitmapSize(height, width)
        val (actualHeight, actualWidth) = calculateTargetSize(
            originalHeight,
            originalWidth,
            imageMaxWidth.toFloat(),
            imageMaxHeight.toFloat()
        )
        // Orientation 0 matches none of the rotation cases, so only scaling applies. On failure
        // the receiver itself is returned.
        return runCatching {
            scaleAndRotate(
                this@scaleToFit,
                0,
                BitmapSize(actualHeight, actualWidth),
                BitmapSize(originalHeight, originalWidth)
            )
        }.onFailure {
            it.printStackTrace()
        }.getOrNull() ?: this
    }

    fun scaleAndRotate(
        bmp: Bitmap?,
        orientation: Int,
        actualSizeBitmap: BitmapSize,
        originalSizeBitmap: BitmapSize
    ): Bitmap? {
        val (actualHeight, actualWidth) = actualSizeBitmap
        val (originalHeight, originalWidth) = originalSizeBitmap

        // The output canvas is exactly the target size.
        val scaledBitmap: Bitmap? = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

        // The ratios use the bitmap as decoded, so a bitmap already sampled down by 4 to 1000
        // wide, with a target of 1000, gets 1.0.
        val ratioX: Float = actualWidth / (bmp?.width ?: originalWidth).toFloat()
        val ratioY: Float = actualHeight / (bmp?.height ?: originalHeight).toFloat()
        val middleX: Float = actualWidth / 2.toFloat()
        val middleY: Float = actualHeight / 2.toFloat()

        val scaleMatrix = Matrix()
        // The source is drawn centred, and the canvas is scaled about its own centre, so the
        // source is stretched to fill the whole canvas.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        if (scaledBitmap != null) {
            val canvas = Canvas(scaledBitmap)
            canvas.setMatrix(scaleMatrix)
            if (bmp != null) {
                canvas.drawBitmap(
                    bmp,
                    middleX - bmp.width / 2,
                    middleY - bmp.height / 2,
                    Paint(Paint.FILTER_BITMAP_FLAG)
                )
                // The input bitmap is recycled here, so callers must not draw or read it after
                // this call.
                bmp.recycle()

            }
        }
        val matrix = Matrix()
        // Only the three pure rotations change the matrix. Every other orientation value leaves it
        // without rotation.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return scaledBitmap?.let {
            // Rotating by 90 or 270 swaps the width and height of the returned bitmap. The final
            // true turns on filtering.
            Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
        }
    }

    fun saveBitmap(bitmap: Bitmap, directory: String, filename: String, compressFormat: Bitmap.CompressFormat) {
        val f = File(directory, filename)
        // An existing file is kept, and the stream below overwrites its contents.
        f.createNewFile()

        FileOutputStream(f).use {
            bitmap.compress(compressFormat, 100, it)
            it.flush()
        }
    }
}

/*
 * Glide bitmap transformation that scales a bitmap to cover the requested size and places the
 * overflow according to a MultiCropImageConfig's x and y fractions. transform borrows a bitmap
 * from the pool, transformBitmap draws into it, and the borrowed bitmap goes back to the pool if
 * it went unused. equals, hashCode and updateDiskCacheKey all depend only on the two fractions, so
 * Glide treats configs with equal fractions as the same transformation.
 */
package ru.belnolor.util.android.utils.image_loader.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

internal class MultiCropGlideTransformation(
    private val cropConfig: MultiCropImageConfig
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Borrowed output-size bitmap; it receives the drawing unless the source already has that
        // size.
        val reuseBitmap = pool.get(outWidth, outHeight, toTransform.config)

        val transformed = transformBitmap(reuseBitmap, toTransform, outWidth, outHeight)

        // When the source is returned as is, the borrowed bitmap was never drawn on, so it is
        // returned to the pool.
        if (reuseBitmap != transformed) {
            pool.put(reuseBitmap)
        }

        return transformed
    }

    private fun transformBitmap(
        result: Bitmap,
        toCrop: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        val xPercentageCrop = cropConfig.xPercentage
        val yPercentageCrop = cropConfig.yPercentage

        // Already at the target size: returned untouched, with nothing drawn.
        if (toCrop.width == width && toCrop.height == height) {
            return toCrop
        }

        val scaled: Float
        var dx = 0f
        var dy = 0f
        val m = Matrix()

        // Scale to fill the target, then shift the overflowing side by the configured percentage
        if (toCrop.width * height > width * toCrop.height) {
            // Source is relatively wider, so height fits exactly and width overflows, making dx
            // zero or negative. Example: 200x100 into 100x100 gives scale 1, overflow -100, and x
            // 0.5 gives dx -50, showing the middle.
            scaled = height.toFloat() / toCrop.height.toFloat()
            dx = (width - toCrop.width * scaled) * xPercentageCrop
        } else {
            // Taller or equal aspect: width fits and dy moves vertically; y 0 keeps the top edge
            // and y 1 keeps the bottom.
            scaled = width.toFloat() / toCrop.width.toFloat()
            dy = (height - toCrop.height * scaled) * yPercentageCrop
        }

        m.setScale(scaled, scaled)
        // Adding 0.5 and truncating snaps the offsets to whole pixels.
        m.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
        // Copies the source's alpha flag to the output bitmap.
        TransformationUtils.setAlpha(toCrop, result)
        val canvas = Canvas(result)
        // Dithering and bitmap filtering smooth the scaled drawing.
        val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toCrop, m, paint)
        return result
    }

    /**
     * Writes the crop position, so configs with different crop positions produce different disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            "${javaClass.name}:${cropConfig.xPercentage}:${cropConfig.yPercentage}".toByteArray(Charsets.UTF_8)
        )
    }

    /**
     * Compares the fractions only, matching hashCode and the disk cache key.
     */
    override fun equals(other: Any?): Boolean =
        other is MultiCropGlideTransformation &&
            other.cropConfig.xPercentage == cropConfig.xPercentage &&
            other.cropConfig.yPercentage == cropConfig.yPercentage

    override fun hashCode(): Int =
        31 * (31 * javaClass.name.hashCode() + cropConfig.xPercentage.hashCode()) +
            cropConfig.yPercentage.hashCode()
}

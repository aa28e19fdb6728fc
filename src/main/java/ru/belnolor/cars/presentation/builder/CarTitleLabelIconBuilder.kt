/*
 * Loads a car title icon at its original size on the default dispatcher and fits it into a box
 * whose limits dpToPx gives for 80 wide and 14 high. Bitmaps already inside the box are returned
 * unchanged; larger ones are rescaled through a matrix into a new bitmap.
 */
package ru.belnolor.cars.presentation.builder

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlinx.coroutines.withContext
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.domain.DispatchersProvider
import kotlin.math.min

class CarTitleLabelIconBuilder(
    private val imageLoader: ImageLoader,
    private val dispatchersProvider: DispatchersProvider
) {

    private val maxHeight by lazy { computeMaxHeight() }
    private val maxWidth by lazy { computeMaxWidth() }

    private fun computeMaxHeight(): Int {
        return 14.dpToPx()
    }

    private fun computeMaxWidth(): Int {
        return 80.dpToPx()
    }

    suspend fun buildIcon(url: String): Bitmap {
        return fitBitmap(loadBitmap(url))
    }

    private fun fitBitmap(bitmap: Bitmap): Bitmap {
        if (bitmap.height <= maxHeight && bitmap.width <= maxWidth) {
            return bitmap
        }

        // Each side is clamped on its own. For example, with maxWidth 160 and maxHeight 28, a
        // 320×20 image becomes 160×20, so only its width is halved.
        return scaleBitmap(bitmap, min(bitmap.height, maxHeight), min(bitmap.width, maxWidth))
    }

    private suspend fun loadBitmap(url: String): Bitmap {
        return withContext(dispatchersProvider.default) {
            imageLoader.getBitmap(url, ImageSize.Original)
        }
    }


    fun scaleBitmap(bmp: Bitmap, newHeight: Int, newWidth: Int): Bitmap {

        val width = bmp.width

        val height = bmp.height

        // Scale factors are the target size over the current size. For example, 160 / 320 gives a
        // width factor of 0.5.
        val scaleWidth: Float = newWidth.toFloat() / width

        val scaleHeight: Float = newHeight.toFloat() / height

        val matrix = Matrix()

        // RESIZE THE BIT MAP

        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP

        return Bitmap.createBitmap(bmp,0,0,width,height,matrix,false)

    }
}

/*
 * Checks that ImageUtil.scaleAndRotate draws a bitmap that was decoded with sampling over the
 * whole output rather than only part of it.
 */
package ru.belnolor.util.android.utils

import android.graphics.Bitmap
import android.graphics.Color
import androidx.exifinterface.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.belnolor.util.android.utils.image.BitmapSize

/**
 * NATIVE graphics mode makes Robolectric render real pixels, so getPixel reports what was drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilTest {

    @Test
    fun `a picture decoded at a quarter of its size is drawn over the whole target`() {
        // compressToFile decodes an 800x80 picture with a limit of 200 sampled down by 4.
        val decoded = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        val out = ImageUtil.scaleAndRotate(decoded, ExifInterface.ORIENTATION_NORMAL, BitmapSize(20, 200), BitmapSize(80, 800))!!

        // A pixel away from the top-left corner must be red, so the drawn picture reaches it.
        assertEquals(Color.RED, out.getPixel(5, 10))
    }
}

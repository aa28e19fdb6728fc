/*
 * Checks that MultiCropGlideTransformation, given a bitmap that already has the requested 40x40
 * size, does not leave a recycled bitmap in Glide's pool for the next request.
 */
package ru.belnolor.util.android.utils.image_loader.transformations

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiCropGlideTransformationTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Resets the Glide singleton so the next test gets a fresh pool.
     */
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun `an image already of the wanted size leaves a usable bitmap in the pool for the next image`() {
        val pool = Glide.get(context).bitmapPool
        val image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)

        MultiCropGlideTransformation(MultiCropImageConfig.TopCrop).transform(context, BitmapResource(image, pool), 40, 40)

        // pool.get hands out a pooled bitmap of that size if there is one, and that bitmap must
        // not be recycled.
        assertEquals(false, pool.get(40, 40, Bitmap.Config.ARGB_8888).isRecycled)
    }
}

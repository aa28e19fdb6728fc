package ru.belnolor.app.utils.image_loader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    @Test
    fun `an image cancelled before it loads is requested again on the next load`() {
        val loader = GlideImageLoader(app)
        val view = ImageView(app)

        loader.load(view, "http://localhost/car.png")
        loader.cancel(view)
        loader.load(view, "http://localhost/car.png")

        assertNotNull(DrawableImageViewTarget(view).request)
    }
}

/*
 * Loads images through GlideImageLoader under Robolectric and checks two edge cases: a load
 * cancelled before it finishes, and a bitmap request that cannot succeed. Glide keeps process-wide
 * state, so every test ends by tearing it down. The bitmap test runs the suspending call in a
 * coroutine and pumps the main looper until the call returns or ten seconds pass.
 */
package ru.belnolor.app.utils.image_loader

import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.util.android.utils.image_loader.ImageSize

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    /**
     * Both the loader and the view are built on the Robolectric application context.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Glide is a singleton, so without this its state from one test would carry into the next.
        Glide.tearDown()
    }

    @Test
    fun `an image cancelled before it loads is requested again on the next load`() {
        val loader = GlideImageLoader(app)
        val view = ImageView(app)

        // Load, cancel, then load the same URL again. The second load must start a new request and
        // not be skipped because the URL matches the cancelled one.
        loader.load(view, "http://localhost/car.png")
        loader.cancel(view)
        loader.load(view, "http://localhost/car.png")

        // Glide stores a view's current request on the view itself, so a fresh target over the
        // same view reads it back. Null would mean the second load never started a request.
        assertNotNull(DrawableImageViewTarget(view).request)
    }

    @Test
    fun `a bitmap at its original size that fails to load ends the call with an error`() {
        val loader = GlideImageLoader(app)
        var result: Result<Any>? = null

        // Unconfined runs the coroutine on this thread up to its first suspension. After that it
        // resumes on whichever thread resumes it, so result is filled in later.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = runCatching { loader.getBitmap(File(app.cacheDir, "missing.png"), ImageSize.Original) }
        }
        // Ten-second wall-clock limit, so a call that never completes fails the assertion instead
        // of hanging the run.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            // Main-thread work is queued on Robolectric's paused looper until it is idled. This
            // lets callbacks posted there run, and the sleep gives background work time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The file in the cache directory does not exist, so the call is expected to throw rather
        // than return a bitmap.
        assertTrue(result?.isFailure == true)
    }
}

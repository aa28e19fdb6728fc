package ru.belnolor.camera

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import ru.belnolor.camera.ui.CameraFragment
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget
import java.io.File
import java.time.Duration

/**
 * The camera device, for the camera job tests: the device and its CameraX service are not here, so
 * the widget's camera is ready at once and each shot is a small JPEG frame written to the cache.
 * Tests name it with `instrumentedPackages = ["ru.belnolor.deli_camera_x"]`.
 */
@Implements(DeliCameraXWidget::class)
class ShadowDeliCameraX : ShadowViewGroup() {
    @Implementation
    fun startCamera(owner: LifecycleOwner, flash: DeliCameraXFlash?, lens: DeliCameraXLens?, params: DeliCameraXParams, onCameraReady: (() -> Unit)?) {
        onCameraReady?.invoke()
    }

    @Implementation
    fun makePhoto(watermarks: List<String>, onSuccess: (File) -> Unit, onError: (Exception) -> Unit) {
        val frame = File.createTempFile("frame", ".jpg", RuntimeEnvironment.getApplication().cacheDir)
        frame.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        onSuccess(frame)
    }
}

/** The user has let the app use the camera. */
fun allowCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

/** Presses the camera screen's shutter. */
fun FragmentActivity.shoot() {
    camera().findViewById<View>(R.id.shutter_button).performClick()
}

/** Presses the camera screen's main button (Done). */
fun FragmentActivity.pressDone() {
    // past the app's click throttle, as a user's pause would be
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // looked up as the screen's binding looks it up
    ViewBindings.findChildViewById<View>(camera(), R.id.d)!!.performClick()
}

private fun FragmentActivity.camera(): View = supportFragmentManager.fragments.first { it is CameraFragment }.requireView()

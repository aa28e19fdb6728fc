/*
 * Connects an Android TextureView to a map renderer. Each available SurfaceTexture is wrapped in a
 * Surface and handed, with its size, to the attached MapSurfaceProvider. Later size changes are
 * forwarded to it, and touches go to the gesture engine. attachToMap and onSurfaceTextureAvailable
 * may come in either order, and the stored surface lets whichever runs second complete the
 * handoff.
 */
package ru.alneria.sdk.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View

import ru.alneria.sdk.ScreenSize

class MapTextureView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener, MapViewImpl {
    private var surfaceProvider: MapSurfaceProvider? = null
    private var surface: Surface? = null
    private var gestureRecognitionManager: MapGestureRecognitionManager? = null

    init {
        surfaceTextureListener = this
    }

    override fun attachToMap(
        surfaceProvider: MapSurfaceProvider,
        gestureRecognitionManager: MapGestureRecognitionManager,
    ) {
        this.surfaceProvider = surfaceProvider
        this.gestureRecognitionManager = gestureRecognitionManager
        // The texture already exists, so onSurfaceTextureAvailable has fired with no provider and
        // the surface must be passed here instead.
        surface?.let {
            surfaceProvider.setSurface(it, ScreenSize(width, height))
        }

    }

    override fun detachFromMap() {
        // The surface field is kept, so a later attachToMap can hand the same surface to a new
        // provider.
        surfaceProvider?.destroySurfaceAsync()
        surfaceProvider = null
        gestureRecognitionManager = null
    }

    override fun getView(): View = this

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(surfaceTexture)
        surfaceProvider?.setSurface(surface!!, ScreenSize(width, height))
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // Local copies are captured because the fields are cleared next and the release may run
        // later in the callback.
        val surface = surface
        this.surface = null
        val surfaceProvider = surfaceProvider
        if (surfaceProvider != null) {
            // Release the surface and its texture only once the map has stopped using them
            surfaceProvider.destroySurfaceAsync().onResult {
                surface?.release()
                surfaceTexture.release()
            }
        } else {
            surface?.release()
            surfaceTexture.release()
        }

        // False keeps TextureView from releasing the texture itself, since it is released above,
        // possibly after the map stops using it.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surfaceProvider?.resizeSurface(ScreenSize(width, height))
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no manager attached, the event is reported as not handled.
        return gestureRecognitionManager?.gestureRecognitionEngine?.processMotionEvent(event) ?: false
    }
}

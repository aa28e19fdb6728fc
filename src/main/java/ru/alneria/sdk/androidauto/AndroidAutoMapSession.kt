package ru.alneria.sdk.androidauto

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.annotation.RequiresApi
import androidx.car.app.AppManager
import androidx.car.app.Session
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.alneria.sdk.DGis
import ru.alneria.sdk.map.AttributeValue
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MapTheme
import ru.alneria.sdk.map.setAttribute

abstract class AndroidAutoMapSession(
    private val mapOptions: MapOptions,
) : Session() {
    /**
     * SupervisorJob keeps one failed collector from cancelling the other, and the handler logs
     * failures instead of letting them crash the app.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main +
            CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
                Log.e("AndroidAutoMapSession", throwable.localizedMessage, throwable)
            })

    // Surface for render. Replaced or released on surface events.
    private var surfaceContainer: SurfaceContainer? = null

    // Surface for map rendering
    private var mapSurface: Surface? = null

    // Surface for user content, passed to onSurfaceAvailable
    private var userSurface: Surface? = null

    // Autoclosable for map initialization, created at surface available time
    private var createMapAutoCloseable: AutoCloseable? = null

    // Renderer composing the input surfaces into the output surface
    internal var renderer: GLESRenderer? = null

    // Autoclosables from map channels: hide copyright, product type
    private var mapAutoCloseables: List<AutoCloseable> = listOf()

    // Map container which used in user actions
    private var mapContainer: MapContainer? = null


    internal lateinit var copyright: Copyright

    /**
     * The observer ties setup to onCreate and teardown to onDestroy, and toggles map visibility on
     * start and stop.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            val c = Copyright(carContext)
            scope.launch {
                c.copyrightBitmap.collect {
                    checkMainThread()
                    renderer?.setCopyright(copyright.copyrightBitmap.value,
                        copyright.rendererPosition.value)
                }
            }
            scope.launch {
                c.rendererPosition.collect {
                    checkMainThread()
                    renderer?.setCopyright(copyright.copyrightBitmap.value,
                        copyright.rendererPosition.value)
                }
            }
            copyright = c
            carContext.getCarService(AppManager::class.java).setSurfaceCallback(surfaceCallback)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            checkMainThread()
            releaseSurfacesAndRenderer()
            releaseMap()
            scope.cancel()
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            checkMainThread()

            // Nothing happens if the map is not ready yet; onMapReadyCallback makes it visible
            // itself.
            mapContainer?.let { mapContainer ->
                setMapVisible(mapContainer)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            checkMainThread()

            mapContainer?.let { mapContainer ->
                setMapHidden(mapContainer)
            }
        }
    }

    private val surfaceCallback = object : SurfaceCallback {
        @RequiresApi
        override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
            checkMainThread()

            // A repeat of the current container, or one without a surface, is ignored. Otherwise
            // the old renderer and surfaces are released before the new ones replace them.
            if (this@AndroidAutoMapSession.surfaceContainer != surfaceContainer &&
                surfaceContainer.surface != null) {

                releaseSurfacesAndRenderer()

                this@AndroidAutoMapSession.surfaceContainer = surfaceContainer
                copyright.setScreenSize(
                    Size(
                        surfaceContainer.width,
                        surfaceContainer.height
                    )
                )
                renderer = GLESRenderer(
                    2,
                    outputSurface = surfaceContainer.surface!!,
                    outputSize = Size(surfaceContainer.width, surfaceContainer.height),
                    callback = rendererCallback,
                    handler = Handler(Looper.getMainLooper())
                )
                // The overlay is set at once, because the collectors only fire on later changes.
                renderer!!.setCopyright(copyright.copyrightBitmap.value, copyright.rendererPosition.value)
            }
        }

        // The map itself survives; only its surface is detached, so a later surface can re-attach
        // the same map.
        override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
            checkMainThread()
            releaseSurfacesAndRenderer()
        }

        override fun onVisibleAreaChanged(visibleArea: Rect) {
            onSurfaceVisibleAreaChanged(visibleArea)
        }

        override fun onStableAreaChanged(stableArea: Rect) {
            onSurfaceStableAreaChanged(stableArea)
        }

        override fun onScroll(distanceX: Float, distanceY: Float) {
            checkMainThread()
            mapContainer?.map?.let {
                scrollMap(it, distanceX, distanceY)
            }
        }

        override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
            checkMainThread()
            // A zero or negative factor is dropped before it reaches scaleMap.
            if (scaleFactor <= 0) {
                return
            }
            mapContainer?.map?.let {
                scaleMap(it, focusX, focusY, scaleFactor)
            }
        }

        override fun onClick(x: Float, y: Float) {
            checkMainThread()
            // Clicks before the map is ready are not forwarded to subclasses.
            if (mapContainer != null) {
                onSurfaceClicked(x, y)
            }
        }
    }

    private val rendererCallback = object : GLESRenderer.Callback {
        override fun onInputSurfacesReady(inputSurfaces: List<Surface>) {
            checkMainThread()
            // Exactly two surfaces are expected: index 0 becomes the map surface and index 1 the
            // user surface.
            check(inputSurfaces.size == 2)
            mapSurface = inputSurfaces[0]
            userSurface = inputSurfaces[1]

            onSurfaceAvailable(userSurface!!,
                surfaceContainer!!.width,
                surfaceContainer!!.height)

            // The map draws into a renderer input with the car surface's width, height and dpi,
            // not into the car surface directly.
            val inputSurfaceContainer = SurfaceContainer(
                mapSurface,
                surfaceContainer!!.width,
                surfaceContainer!!.height,
                surfaceContainer!!.dpi
            )

            try {
                // An existing map is re-attached to the new surface; only the first time is a map
                // created, and its handle is kept for releaseMap.
                mapContainer?.let { mapContainer ->
                    setMapSurface(mapContainer, inputSurfaceContainer)
                } ?: run {
                    createMapAutoCloseable = createAndInitMap(
                        context = DGis.context(),
                        mapOptions = mapOptions,
                        surfaceContainer = inputSurfaceContainer,
                        onMapReady = onMapReadyCallback,
                        onMapError = onMapErrorCallback,
                    )
                }
            } catch (exception: Exception) {
                onMapReadyException(exception)
            }
        }

        override fun onInputSurfacesReadyException(exception: Exception) {
            checkMainThread()
            onMapReadyException(exception)
        }

        // Render errors are swallowed and not passed to onMapReadyException.
        override fun onRenderException(exception: Exception) = Unit

    }

    private val onMapReadyCallback: (MapContainer) -> Unit = { mapContainer ->
        checkMainThread()
        try {
            // mapSurface is null here if the surface was released while the map was being created,
            // so the map is detached from it right away.
            if (mapSurface == null) {
                destroyMapSurface(mapContainer)
            }
            setMapVisible(mapContainer)

            this@AndroidAutoMapSession.mapContainer = mapContainer
            // The old handles are closed before the list is replaced.
            mapAutoCloseables.forEach { it.close() }
            mapAutoCloseables = listOf(
                mapContainer.map.hideCopyrightChannel.connect(hideCopyrightListener(this)),
                mapContainer.map.productTypeChannel.connect(productTypeListener(this)),
            )
            onMapReady(mapContainer.map)
        } catch (exception: Exception) {
            onMapReadyException(exception)
        }
    }

    private val onMapErrorCallback: (Exception) -> Unit = { exception ->
        checkMainThread()
        onMapReadyException(exception)
    }

    init {
        lifecycle.addObserver(lifecycleObserver)
    }

    fun setTheme(theme: MapTheme) {
        mapContainer?.map?.let { map ->
            map.setAttribute("theme", AttributeValue(theme.name))
        }
    }

    fun setCopyrightPosition(position: CopyrightPosition) {
        copyright.setPosition(position)
    }

    open fun onSurfaceAvailable(surface: Surface, width: Int, height: Int) {}

    open fun onSurfaceDestroyed(surface: Surface) {}

    open fun onSurfaceStableAreaChanged(stableArea: Rect) {}

    open fun onSurfaceVisibleAreaChanged(visibleArea: Rect) {}

    open fun onSurfaceClicked(x: Float, y: Float) {}

    open fun onMapReady(map: Map) {}

    open fun onMapReadyException(exception: Exception) {}

    private fun releaseMap() {
        // Closing the creation handle stops a map creation that is still pending. The map is
        // destroyed only after its channel connections are closed.
        createMapAutoCloseable?.let { it.close() }
        createMapAutoCloseable = null
        mapAutoCloseables.forEach { it.close() }
        mapAutoCloseables = listOf()
        mapContainer?.let { mapContainer ->
            destroyMap(mapContainer)
        }
        mapContainer = null
    }

    private fun releaseSurfacesAndRenderer() {
        // The render thread is joined first, so it no longer draws into the surfaces released
        // below. Each field is nulled afterwards, so a second call finds nothing and does nothing.
        renderer?.releaseAndJoinRenderThread()
        renderer = null

        userSurface?.let {
            // Subclasses hear about the surface while it is still valid, before it is released.
            onSurfaceDestroyed(it)
        }
        userSurface?.release()
        userSurface = null

        mapContainer?.let { mapContainer ->
            destroyMapSurface(mapContainer)
        }
        mapSurface?.release()
        mapSurface = null

        // The car's output surface is released last, after both inputs that fed it.
        surfaceContainer?.surface?.release()
        surfaceContainer = null
    }

    internal fun checkMainThread() {
        // Throws IllegalStateException off the main thread. Every callback that touches shared
        // state checks this first.
        check(Looper.myLooper() == Looper.getMainLooper()) { "This code must run on the main thread." }
    }
}

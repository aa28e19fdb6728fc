// Stand-in for the map SDK's map classes that the tree lacks (ru.alneria.sdk.map: bound to its
// native renderer, not served). A renderer is not rebuilt: values are plain Kotlin, native objects
// declare their native methods as the SDK's own files do (they need the SDK's native library), and
// MapView is a plain view that shows no map.
package ru.alneria.sdk.map

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import ru.alneria.sdk.Duration
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.Channel
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation

data class GlobalMapOptions(val maxFps: Int? = null)

/** A colour as 0xAARRGGBB. */
data class Color(val argb: Int) {
    constructor(red: Int, green: Int, blue: Int, alpha: Int = 255) :
        this((alpha shl 24) or (red shl 16) or (green shl 8) or blue)
}

data class Anchor(val x: Float = 0.5f, val y: Float = 0.5f)

@JvmInline
value class Opacity(val value: Float)

@JvmInline
value class LogicalPixel(val value: Float)

val Int.lpx: LogicalPixel get() = LogicalPixel(toFloat())
val Float.lpx: LogicalPixel get() = LogicalPixel(this)

@JvmInline
value class ZIndex(val value: Int)

@JvmInline
value class MapDirection(val value: Double)

enum class AnimationMode { DEFAULT, NORMAL, WAVE }

data class TextStyle(
    val fontSize: LogicalPixel = LogicalPixel(8f),
    val color: Color = Color(0, 0, 0),
    val strokeWidth: LogicalPixel = LogicalPixel(0f),
    val strokeColor: Color = Color(255, 255, 255),
)

@JvmInline
value class Zoom(val value: Float) {
    companion object {
        val USER_MAX = Zoom(20f)
    }
}

@JvmInline
value class Tilt(val value: Float)

@JvmInline
value class StyleZoom(val value: Float)

@JvmInline
value class DevicePpi(val value: Float)

@JvmInline
value class Fps(val value: Int)

data class ScreenPoint(val x: Float = 0f, val y: Float = 0f)

data class ScreenDistance(val value: Float)

data class Padding(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

/** Where on the screen the camera's point stands, as fractions of the free area. */
data class CameraPositionPoint(val x: Float = 0.5f, val y: Float = 0.5f)

data class CameraPosition(
    val point: GeoPoint,
    val zoom: Zoom = Zoom(0f),
    val tilt: Tilt = Tilt(0f),
    val bearing: Bearing = Bearing(0.0),
)

enum class Alignment { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

data class ImageData(val bitmap: Bitmap)

open class MapObject internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val userData: Any? get() = _userData()

    private external fun _userData(): Any?
}

class Image internal constructor(nativePtr: Long) : NativeObject(nativePtr)

open class FollowController(nativePtr: Long) : NativeObject(nativePtr)

/** Turns map coordinates into screen points and back for one camera state. */
class Projection internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    external fun mapToScreen(point: GeoPointWithElevation): ScreenPoint?
    external fun screenToMap(point: ScreenPoint): GeoPoint?
}

class Camera internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val position: CameraPosition get() = _position()
    val positionChannel: StatefulChannel<CameraPosition> get() = _positionChannel()
    val size: ScreenSize get() = _size()
    val sizeChannel: StatefulChannel<ScreenSize> get() = _sizeChannel()
    val padding: Padding get() = _padding()
    val paddingChannel: StatefulChannel<Padding> get() = _paddingChannel()
    val positionPoint: CameraPositionPoint get() = _positionPoint()
    val positionPointChannel: StatefulChannel<CameraPositionPoint> get() = _positionPointChannel()
    val projection: Projection get() = _projection()

    external fun move(position: CameraPosition, time: Duration, animationType: CameraAnimationType): Future<CameraAnimatedMoveResult>

    private external fun _position(): CameraPosition
    private external fun _positionChannel(): StatefulChannel<CameraPosition>
    private external fun _size(): ScreenSize
    private external fun _sizeChannel(): StatefulChannel<ScreenSize>
    private external fun _padding(): Padding
    private external fun _paddingChannel(): StatefulChannel<Padding>
    private external fun _positionPoint(): CameraPositionPoint
    private external fun _positionPointChannel(): StatefulChannel<CameraPositionPoint>
    private external fun _projection(): Projection
}

enum class CameraAnimationType { DEFAULT, LINEAR, SHOW_BOTH_POSITIONS }

enum class CameraAnimatedMoveResult { FINISHED, CANCELLED }

/** One object found under a touch. */
data class RenderedObjectInfo(val item: MapObject?, val closestMapPoint: GeoPointWithElevation)

/** Sees the touches on the map. */
interface TouchEventsObserver {
    fun onTap(point: ScreenPoint) {}
    fun onLongTouch(point: ScreenPoint) {}
}

class Map internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val camera: Camera get() = _camera()

    private external fun _camera(): Camera
}

class GestureManager internal constructor(nativePtr: Long) : NativeObject(nativePtr)

class MapOptions(var maxFps: Fps? = null, var theme: MapTheme? = null)

/** What a map view draws the map on. */
interface MapSurfaceProvider {
    fun setSurface(surface: Surface, size: ScreenSize)
    fun resizeSurface(size: ScreenSize)
    fun destroySurfaceAsync(): Future<Unit>
}

interface MapGestureRecognitionEngine {
    fun processMotionEvent(event: MotionEvent): Boolean
}

interface MapGestureRecognitionManager {
    val gestureRecognitionEngine: MapGestureRecognitionEngine?
}

/** A view a map is drawn into. */
interface MapViewImpl {
    fun attachToMap(surfaceProvider: MapSurfaceProvider, gestureRecognitionManager: MapGestureRecognitionManager)
    fun detachFromMap()
    fun getView(): View
}

/**
 * The map's view. Without the SDK's renderer it shows no map: getMapAsync keeps its callbacks
 * until a map is given, and the settings are kept as set.
 */
open class MapView : FrameLayout {
    private var map: Map? = null
    private val mapCallbacks = mutableListOf<(Map) -> Unit>()
    private val tapCallbacks = mutableListOf<(RenderedObjectInfo) -> Unit>()
    private val longTouchCallbacks = mutableListOf<(RenderedObjectInfo) -> Unit>()

    var theme: MapTheme? = null
    var copyrightGravity: Int = 0
    var uriOpener: (String) -> Unit = {}
    var showApiVersionInCopyrightView: Boolean = false
    var maxFps: Fps? = null
    var powerSavingMaxFps: Fps? = null
    var touchEventsObserver: TouchEventsObserver? = null
    var gestureManager: GestureManager? = null
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, map: Map) : super(context) {
        this.map = map
    }

    constructor(context: Context, options: MapOptions) : super(context) {
        theme = options.theme
        maxFps = options.maxFps
    }

    val fpsChannel: Channel<Fps> = object : Channel<Fps> {
        override fun connect(executor: java.util.concurrent.Executor, callback: (Fps) -> Unit) = AutoCloseable {}
    }

    fun getMapAsync(callback: (Map) -> Unit) {
        val ready = map
        if (ready != null) callback(ready) else mapCallbacks.add(callback)
    }

    fun setCopyrightMargins(left: Int, top: Int, right: Int, bottom: Int) {
        (getChildAt(0)?.layoutParams as? MarginLayoutParams)?.setMargins(left, top, right, bottom)
    }

    fun addObjectTappedCallback(callback: (RenderedObjectInfo) -> Unit) {
        tapCallbacks.add(callback)
    }

    fun removeObjectTappedCallback(callback: (RenderedObjectInfo) -> Unit) {
        tapCallbacks.remove(callback)
    }

    fun addObjectLongTouchCallback(callback: (RenderedObjectInfo) -> Unit) {
        longTouchCallbacks.add(callback)
    }

    fun removeLongTouchCallback(callback: (RenderedObjectInfo) -> Unit) {
        longTouchCallbacks.remove(callback)
    }

    fun takeSnapshot(copyrightPosition: Alignment): Future<ImageData> =
        throw UnsupportedOperationException("the map SDK's renderer is not available")
}

/** The MapView that holds [view], looking up its parents; null when there is none. */
fun findMapView(view: View): MapView? {
    var parent = view.parent
    while (parent != null) {
        if (parent is MapView) return parent
        parent = parent.parent
    }
    return null
}

// Stand-in for the map SDK's map classes that the tree lacks (ru.alneria.sdk.map: bound to its
// native renderer, not served), and for the tree's map/Marker.kt (bound to it too; out of the build).
// A renderer is not rebuilt and nothing is drawn: plain Kotlin that keeps the map's state. The camera
// keeps the position the app moves it to and tells its channels, the projection gives the visible
// area from the view's size at that position and zoom (Web Mercator), and the objects the app adds
// stay in their managers.
package ru.alneria.sdk.map

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import ru.alneria.sdk.Duration
import ru.alneria.sdk.Future
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.PlainFuture
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.Channel
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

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

data class Fps(val value: Int)

data class ScreenPoint(val x: Float = 0f, val y: Float = 0f)

data class ScreenDistance(val value: Float)

data class Padding(val left: Float = 0f, val top: Float = 0f, val right: Float = 0f, val bottom: Float = 0f)

/** Where on the screen the camera's point stands, as fractions of the free area. */
data class CameraPositionPoint(val x: Float = 0.5f, val y: Float = 0.5f)

data class CameraPosition(
    val point: GeoPoint,
    val zoom: Zoom = Zoom(0f),
    val tilt: Tilt = Tilt(0f),
    val bearing: Bearing = Bearing(0.0),
)

enum class Alignment { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

data class ImageData(val bitmap: Bitmap) {
    val size: ScreenSize get() = ScreenSize(bitmap.width, bitmap.height)
}

open class MapObject internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    var userData: Any? = null
        internal set
}

class Image internal constructor() : NativeObject()

open class FollowController(nativePtr: Long) : NativeObject(nativePtr)

/**
 * Turns map coordinates into screen points and back for one camera state: Web Mercator, north up, a
 * world of 256 px at zoom 0, the camera's point at its position point of the area inside the padding.
 */
class Projection internal constructor(
    private val position: CameraPosition,
    size: ScreenSize,
    padding: Padding,
    positionPoint: CameraPositionPoint,
) : NativeObject() {
    private val scale = 2.0.pow(position.zoom.value.toDouble())
    private val centerX = padding.left + (size.width - padding.left - padding.right) * positionPoint.x
    private val centerY = padding.top + (size.height - padding.top - padding.bottom) * positionPoint.y

    fun mapToScreen(point: GeoPointWithElevation): ScreenPoint? = ScreenPoint(
        (centerX + (mercatorX(point.longitude.value) - mercatorX(position.point.longitude.value)) * scale).toFloat(),
        (centerY + (mercatorY(point.latitude.value) - mercatorY(position.point.latitude.value)) * scale).toFloat(),
    )

    fun screenToMap(point: ScreenPoint): GeoPoint? = geoPoint(
        mercatorX(position.point.longitude.value) + (point.x - centerX) / scale,
        mercatorY(position.point.latitude.value) + (point.y - centerY) / scale,
    )
}

private const val WORLD = 256.0

private fun mercatorX(longitude: Double) = (longitude + 180) / 360 * WORLD

private fun mercatorY(latitude: Double) = (1 - ln(tan(PI / 4 + Math.toRadians(latitude) / 2)) / PI) / 2 * WORLD

private fun geoPoint(x: Double, y: Double) = GeoPoint(Math.toDegrees(atan(sinh(PI * (1 - 2 * y / WORLD)))), x / WORLD * 360 - 180)

/**
 * Where the map looks from. It keeps the position the app moves it to (within the zoom restrictions),
 * tells its channels, and flies there for the move's time before it is free again.
 */
class Camera internal constructor(view: View) : NativeObject() {
    private val positionState = MutableStatefulChannel(CameraPosition(GeoPoint(0.0, 0.0)))
    private val sizeState = MutableStatefulChannel(ScreenSize(view.width, view.height))
    private val paddingState = MutableStatefulChannel(Padding())
    private val positionPointState = MutableStatefulChannel(CameraPositionPoint())
    private val stateState = MutableStatefulChannel(CameraState.FREE)
    private val handler = Handler(Looper.getMainLooper())
    private var lastMove: PlainFuture<CameraAnimatedMoveResult>? = null

    init {
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> sizeState.value = ScreenSize(v.width, v.height) }
    }

    val position: CameraPosition get() = positionState.value
    val positionChannel: StatefulChannel<CameraPosition> get() = positionState
    val size: ScreenSize get() = sizeState.value
    val sizeChannel: StatefulChannel<ScreenSize> get() = sizeState
    var padding: Padding
        get() = paddingState.value
        set(value) {
            paddingState.value = value
        }
    val paddingChannel: StatefulChannel<Padding> get() = paddingState
    val positionPoint: CameraPositionPoint get() = positionPointState.value
    val positionPointChannel: StatefulChannel<CameraPositionPoint> get() = positionPointState
    val projection: Projection get() = Projection(position, size, padding, positionPoint)

    val state: CameraState get() = stateState.value
    val stateChannel: StatefulChannel<CameraState> get() = stateState
    var zoomRestrictions: CameraZoomRestrictions = CameraZoomRestrictions()
        private set

    fun move(position: CameraPosition, time: Duration, animationType: CameraAnimationType): Future<CameraAnimatedMoveResult> {
        // a new move cuts the one still flying short
        lastMove?.complete(CameraAnimatedMoveResult.CANCELLED)
        val move = PlainFuture<CameraAnimatedMoveResult>().also { lastMove = it }
        stateState.value = CameraState.FLY
        val zoom = position.zoom.value.coerceIn(zoomRestrictions.minZoom.value, zoomRestrictions.maxZoom.value)
        positionState.value = position.copy(zoom = Zoom(zoom))
        handler.postDelayed({
            if (lastMove === move) {
                lastMove = null
                stateState.value = CameraState.FREE
                move.complete(CameraAnimatedMoveResult.FINISHED)
            }
        }, time.inMilliseconds)
        return move
    }

    fun setZoomRestrictions(restrictions: CameraZoomRestrictions) {
        zoomRestrictions = restrictions
    }

    /** Following the device needs its positions, which reach the renderer only. */
    fun setBehaviour(behaviour: CameraBehaviour) {
    }
}

enum class CameraAnimationType { DEFAULT, LINEAR, SHOW_BOTH_POSITIONS }

enum class CameraAnimatedMoveResult { FINISHED, CANCELLED }

/** An object drawn on the map. */
data class RenderedObject(val item: MapObject, val source: Source?)

/** One object found under a touch. */
data class RenderedObjectInfo(val item: RenderedObject, val closestMapPoint: GeoPointWithElevation)

/** Sees the touches on the map. */
interface TouchEventsObserver {
    fun onTap(point: ScreenPoint) {}
    fun onLongTouch(point: ScreenPoint) {}
}

class Map internal constructor(private val view: View) : NativeObject() {
    val camera: Camera = Camera(view)
    private val sourceList = mutableListOf<Source>()
    internal val objectManagers = mutableListOf<MapObjectManager>()
    val sources: List<Source> get() = sourceList.toList()
    val dataLoadingState: MapDataLoadingState get() = MapDataLoadingState.LOADED
    val dataLoadingStateChannel: StatefulChannel<MapDataLoadingState> = MutableStatefulChannel(MapDataLoadingState.LOADED)
    var isInteractive: Boolean = true

    fun addSource(source: Source) {
        sourceList += source
    }

    fun removeSource(source: Source) {
        sourceList -= source
    }

    /** The markers within [delta] (millimetres of the screen) of [centerPoint]. */
    fun getRenderedObjects(centerPoint: ScreenPoint, delta: ScreenDistance): Future<List<RenderedObjectInfo>> {
        val projection = camera.projection
        val radius = delta.value * view.resources.displayMetrics.xdpi / 25.4f
        val found = objectManagers.flatMap { it.objects }.filterIsInstance<Marker>().filter { marker ->
            val point = projection.mapToScreen(marker.position) ?: return@filter false
            hypot(point.x - centerPoint.x, point.y - centerPoint.y) <= radius
        }
        return PlainFuture<List<RenderedObjectInfo>>().apply {
            complete(found.map { RenderedObjectInfo(RenderedObject(it, null), it.position) })
        }
    }
}

enum class MapDataLoadingState { LOADING, LOADED }

/** Where the map takes objects from. */
open class Source internal constructor() : NativeObject()

/** Keeps the map objects of one layer, as the map would show them. */
class MapObjectManager(private val map: Map, layerId: String? = null) : NativeObject() {
    internal val objects = mutableListOf<MapObject>()

    init {
        map.objectManagers += this
    }

    fun addObjects(objects: List<MapObject>) {
        this.objects += objects
    }

    fun removeObjects(objects: List<MapObject>) {
        this.objects -= objects.toSet()
    }

    fun removeAndAddObjects(objectsToRemove: List<MapObject>, objectsToAdd: List<MapObject>) {
        removeObjects(objectsToRemove)
        addObjects(objectsToAdd)
    }

    /** Its objects leave the map with it. */
    override fun close() {
        map.objectManagers -= this
        super.close()
    }
}

/** A point object with its icon (stands in for the tree's map/Marker.kt, bound to the native library). */
class Marker(options: MarkerOptions) : SimpleMapObject(1) {
    val position: GeoPointWithElevation = options.position

    init {
        userData = options.userData
    }
}

data class DashedPolylineOptions(val dashLength: LogicalPixel, val dashSpaceLength: LogicalPixel)

data class PolylineOptions(
    val points: List<GeoPoint>,
    val width: LogicalPixel = LogicalPixel(1f),
    val color: Color = Color(0, 0, 0),
    val dashedPolylineOptions: DashedPolylineOptions? = null,
    val visible: Boolean = true,
    val userData: Any? = null,
    val zIndex: ZIndex = ZIndex(0),
)

class Polyline(internal val options: PolylineOptions) : SimpleMapObject(1) {
    init {
        userData = options.userData
    }
}

data class PolygonOptions(
    val contours: List<List<GeoPoint>>,
    val color: Color = Color(0, 0, 0, 0),
    val strokeWidth: LogicalPixel = LogicalPixel(0f),
    val strokeColor: Color = Color(0, 0, 0, 0),
    val visible: Boolean = true,
    val userData: Any? = null,
    val zIndex: ZIndex = ZIndex(0),
)

class Polygon(internal val options: PolygonOptions) : SimpleMapObject(1) {
    init {
        userData = options.userData
    }
}

enum class BearingSource { SATELLITE, MAGNETIC }

data class MyLocationControllerSettings(val bearingSource: BearingSource = BearingSource.SATELLITE)

enum class MyLocationMapObjectMarkerType { MODEL, SVG_ICON }

class MyLocationMapObject internal constructor() : MapObject(1)

/** Shows the device position on the map. */
class MyLocationMapObjectSource(
    context: ru.alneria.sdk.Context,
    controllerSettings: MyLocationControllerSettings = MyLocationControllerSettings(),
    markerType: MyLocationMapObjectMarkerType = MyLocationMapObjectMarkerType.MODEL,
) : Source() {
    val item: MyLocationMapObject = MyLocationMapObject()
}

enum class FollowBearing { OFF, ON }

enum class FollowStyleZoom { OFF, ON }

enum class FollowTilt { OFF, ON }

data class FollowPosition(val bearing: FollowBearing = FollowBearing.OFF, val styleZoom: FollowStyleZoom = FollowStyleZoom.OFF)

data class CameraBehaviour(val position: FollowPosition? = null, val tilt: FollowTilt = FollowTilt.OFF)

enum class CameraState { BUSY, FREE, FLY }

data class CameraZoomRestrictions(val minZoom: Zoom = Zoom(0f), val maxZoom: Zoom = Zoom.USER_MAX)

enum class Gesture { SHIFT, SCALING, ROTATION, TILT, TILT_PARALLEL, MULTI_TOUCH_SHIFT }

enum class MapRenderMode { SURFACE, TEXTURE }

/** The camera position that shows [geometry] whole on [camera]'s screen area (inside its padding). */
fun calcPosition(
    camera: Camera,
    geometry: ru.alneria.sdk.geometry.PolylineGeometry,
    styleZoomToTiltRelation: ZoomToTiltRelation? = null,
    screenArea: Padding? = null,
    tilt: Tilt? = null,
    bearing: Bearing? = null,
    size: ScreenSize? = null,
): CameraPosition {
    val area = size ?: camera.size
    val padding = screenArea ?: camera.padding
    val xs = geometry.points.map { mercatorX(it.longitude.value) }
    val ys = geometry.points.map { mercatorY(it.latitude.value) }
    val scale = min(
        (area.width - padding.left - padding.right) / (xs.max() - xs.min()),
        (area.height - padding.top - padding.bottom) / (ys.max() - ys.min()),
    )
    return CameraPosition(
        geoPoint((xs.min() + xs.max()) / 2, (ys.min() + ys.max()) / 2),
        Zoom(log2(scale).toFloat().coerceIn(0f, Zoom.USER_MAX.value)),
        tilt ?: Tilt(0f),
        bearing ?: Bearing(0.0),
    )
}

/** An image of the SDK made from a bitmap. */
fun imageFromBitmap(context: ru.alneria.sdk.Context, bitmap: Bitmap): Image = Image()

fun ImageData.toBitmap(): Bitmap = bitmap

/** Which gestures move the map. */
class GestureManager internal constructor() : NativeObject() {
    private val enabled = java.util.EnumSet.allOf(Gesture::class.java)

    fun enableGesture(gesture: Gesture) {
        enabled += gesture
    }

    fun disableGesture(gesture: Gesture) {
        enabled -= gesture
    }

    fun gestureEnabled(gesture: Gesture): Boolean = gesture in enabled
}

/** How a new map is made: style, theme, frame rate and render mode. */
class MapOptions @JvmOverloads constructor(var maxFps: Fps? = null, var theme: MapTheme? = null) {
    private var style: ru.alneria.sdk.File? = null
    private var mode: MapRenderMode = MapRenderMode.SURFACE

    val styleFile: ru.alneria.sdk.File? get() = style
    val renderMode: MapRenderMode get() = mode

    fun setStyleFile(file: ru.alneria.sdk.File) {
        style = file
    }

    fun setRenderMode(mode: MapRenderMode) {
        this.mode = mode
    }
}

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

/** The MapView that holds [view], looking up its parents; null when there is none. */
fun findMapView(view: View): MapView? {
    var parent = view.parent
    while (parent != null) {
        if (parent is MapView) return parent
        parent = parent.parent
    }
    return null
}

// Stand-in for the map SDK's map classes that the tree lacks (ru.alneria.sdk.map: bound to its
// native renderer, not served). A renderer is not rebuilt: values are plain Kotlin, native objects
// declare their native methods as the SDK's own files do (they need the SDK's native library), and
// MapView is a plain view that shows no map.
package ru.alneria.sdk.map

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.Surface
import android.view.View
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
    var padding: Padding
        get() = _padding()
        set(value) = _setPadding(value)
    val paddingChannel: StatefulChannel<Padding> get() = _paddingChannel()
    val positionPoint: CameraPositionPoint get() = _positionPoint()
    val positionPointChannel: StatefulChannel<CameraPositionPoint> get() = _positionPointChannel()
    val projection: Projection get() = _projection()

    val state: CameraState get() = _state()
    val stateChannel: StatefulChannel<CameraState> get() = _stateChannel()
    val zoomRestrictions: CameraZoomRestrictions get() = _zoomRestrictions()

    external fun move(position: CameraPosition, time: Duration, animationType: CameraAnimationType): Future<CameraAnimatedMoveResult>
    external fun setZoomRestrictions(restrictions: CameraZoomRestrictions)
    external fun setBehaviour(behaviour: CameraBehaviour)

    private external fun _state(): CameraState
    private external fun _stateChannel(): StatefulChannel<CameraState>
    private external fun _zoomRestrictions(): CameraZoomRestrictions

    private external fun _position(): CameraPosition
    private external fun _positionChannel(): StatefulChannel<CameraPosition>
    private external fun _size(): ScreenSize
    private external fun _sizeChannel(): StatefulChannel<ScreenSize>
    private external fun _padding(): Padding
    private external fun _setPadding(padding: Padding)
    private external fun _paddingChannel(): StatefulChannel<Padding>
    private external fun _positionPoint(): CameraPositionPoint
    private external fun _positionPointChannel(): StatefulChannel<CameraPositionPoint>
    private external fun _projection(): Projection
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

class Map internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val camera: Camera get() = _camera()
    val sources: List<Source> get() = _sources()
    val dataLoadingState: MapDataLoadingState get() = _dataLoadingState()
    val dataLoadingStateChannel: StatefulChannel<MapDataLoadingState> get() = _dataLoadingStateChannel()
    var isInteractive: Boolean
        get() = _isInteractive()
        set(value) = _setInteractive(value)

    external fun addSource(source: Source)
    external fun removeSource(source: Source)
    external fun getRenderedObjects(centerPoint: ScreenPoint, delta: ScreenDistance): Future<List<RenderedObjectInfo>>

    private external fun _camera(): Camera
    private external fun _sources(): List<Source>
    private external fun _dataLoadingState(): MapDataLoadingState
    private external fun _dataLoadingStateChannel(): StatefulChannel<MapDataLoadingState>
    private external fun _isInteractive(): Boolean
    private external fun _setInteractive(value: Boolean)
}

enum class MapDataLoadingState { LOADING, LOADED }

/** Where the map takes objects from. */
open class Source internal constructor(nativePtr: Long) : NativeObject(nativePtr)

/** Adds and removes the map objects of one layer. */
class MapObjectManager private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map, layerId: String? = null) : this(_constructor(map, layerId))

    external fun addObjects(objects: List<MapObject>)
    external fun removeObjects(objects: List<MapObject>)
    external fun removeAndAddObjects(objectsToRemove: List<MapObject>, objectsToAdd: List<MapObject>)
    external fun removeAll()

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map, layerId: String?): Long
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

class Polyline(nativePtr: Long) : SimpleMapObject(nativePtr) {
    constructor(options: PolylineOptions) : this(_constructor(options))

    companion object {
        @JvmStatic
        private external fun _constructor(options: PolylineOptions): Long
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

class Polygon(nativePtr: Long) : SimpleMapObject(nativePtr) {
    constructor(options: PolygonOptions) : this(_constructor(options))

    companion object {
        @JvmStatic
        private external fun _constructor(options: PolygonOptions): Long
    }
}

enum class BearingSource { SATELLITE, MAGNETIC }

data class MyLocationControllerSettings(val bearingSource: BearingSource = BearingSource.SATELLITE)

enum class MyLocationMapObjectMarkerType { MODEL, SVG_ICON }

class MyLocationMapObject internal constructor(nativePtr: Long) : MapObject(nativePtr)

/** Shows the device position on the map. */
class MyLocationMapObjectSource private constructor(nativePtr: Long) : Source(nativePtr) {
    constructor(
        context: ru.alneria.sdk.Context,
        controllerSettings: MyLocationControllerSettings = MyLocationControllerSettings(),
        markerType: MyLocationMapObjectMarkerType = MyLocationMapObjectMarkerType.MODEL,
    ) : this(_constructor(context, controllerSettings, markerType))

    val item: MyLocationMapObject get() = _item()

    private external fun _item(): MyLocationMapObject

    companion object {
        @JvmStatic
        private external fun _constructor(
            context: ru.alneria.sdk.Context,
            controllerSettings: MyLocationControllerSettings,
            markerType: MyLocationMapObjectMarkerType,
        ): Long
    }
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

/** The camera position that shows [geometry] whole on [camera]'s screen area. */
external fun calcPosition(
    camera: Camera,
    geometry: ru.alneria.sdk.geometry.PolylineGeometry,
    styleZoomToTiltRelation: ZoomToTiltRelation? = null,
    screenArea: Padding? = null,
    tilt: Tilt? = null,
    bearing: Bearing? = null,
    size: ScreenSize? = null,
): CameraPosition

/** An image of the SDK made from a bitmap. */
external fun imageFromBitmap(context: ru.alneria.sdk.Context, bitmap: Bitmap): Image

fun ImageData.toBitmap(): Bitmap = bitmap

class GestureManager internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    external fun enableGesture(gesture: Gesture)
    external fun disableGesture(gesture: Gesture)
    external fun gestureEnabled(gesture: Gesture): Boolean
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

/*
 * Connects one map instance and its view controller to the rest of the module, so callers can
 * drive the camera, map objects, paddings, gestures and the my-location layer through plain
 * callbacks and data types. Taps are hit-tested against rendered objects and sent to either the
 * object-tap listener or a coordinate listener. The camera position and state channels are
 * subscribed on ON_RESUME and closed on ON_PAUSE, and they feed the moved, free and busy
 * listeners. Object updates pass through the object store, and its per-source diffs are applied to
 * the interaction helper. The shared gestureShifted flag is set when a moveTo animation finishes
 * and is cleared by restoreGestures; while it is set, moveTo, moveCamera and state callbacks
 * return early, and ON_DESTROY resets everything.
 */
package ru.belnolor.deli_dgis

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.belnolor.deli_dgis.data.DGisCameraProjection
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisLatLngBounds
import ru.belnolor.deli_dgis.data.DGisLogoPosition
import ru.belnolor.deli_dgis.data.DGisMapObjectData
import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.deli_dgis.data.DGisSource
import ru.belnolor.deli_dgis.data.options.DGisCameraOptions
import ru.belnolor.deli_dgis.data.options.DGisMapInteractionOptions
import ru.belnolor.deli_dgis.extensions.hasLocationPermission
import ru.belnolor.deli_dgis.extensions.toGeoPoint
import ru.belnolor.deli_dgis.map.DGisCompassManager
import ru.belnolor.deli_dgis.map.DGisLocationManager
import ru.belnolor.deli_dgis.map.DGisMapController
import ru.belnolor.deli_dgis.map.DGisMapObjectStore
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.util.extensions.resumeSafely
import ru.alneria.sdk.Duration
import ru.alneria.sdk.await
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.geometry.PolylineGeometry
import ru.alneria.sdk.map.Alignment
import ru.alneria.sdk.map.MapObject
import ru.alneria.sdk.map.BearingSource
import ru.alneria.sdk.map.CameraAnimatedMoveResult
import ru.alneria.sdk.map.CameraAnimationType
import ru.alneria.sdk.map.CameraBehaviour
import ru.alneria.sdk.map.CameraPosition
import ru.alneria.sdk.map.CameraState
import ru.alneria.sdk.map.FollowBearing
import ru.alneria.sdk.map.FollowPosition
import ru.alneria.sdk.map.FollowStyleZoom
import ru.alneria.sdk.map.FollowTilt
import ru.alneria.sdk.map.Gesture
import ru.alneria.sdk.map.GestureManager
import ru.alneria.sdk.map.ImageData
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapDataLoadingState
import ru.alneria.sdk.map.MyLocationControllerSettings
import ru.alneria.sdk.map.MyLocationMapObjectMarkerType
import ru.alneria.sdk.map.MyLocationMapObjectSource
import ru.alneria.sdk.map.Padding
import ru.alneria.sdk.map.ScreenDistance
import ru.alneria.sdk.map.ScreenPoint
import ru.alneria.sdk.map.Tilt
import ru.alneria.sdk.map.TouchEventsObserver
import ru.alneria.sdk.map.Zoom
import ru.alneria.sdk.map.calcPosition
import ru.alneria.sdk.map.lpx
import ru.alneria.sdk.map.toBitmap
import ru.alneria.sdk.positioning.registerPlatformLocationSource
import ru.alneria.sdk.positioning.registerPlatformMagneticSource
import timber.log.Timber

/**
 * Building an instance has side effects: the init block adds the sources to the map, registers the
 * touch observer and observes the lifecycle.
 */
class DGisMapHelper(
    private val context: Context,
    private val sdkContext: ru.alneria.sdk.Context,
    private val map: Map,
    private val mapController: DGisMapController,
    private val sources: List<DGisSource>,
    private val lifecycle: Lifecycle,
    private val locationProvider: DeliLocationProvider,
    private val myLocationCheckEnabled: Boolean,
    private val mapObjectStore: DGisMapObjectStore,
) {
    /**
     * Although declared lazy, the init block touches it at once, so the helper exists from
     * construction onward.
     */
    private val interactionHelper: DGisMapInteractionHelper by lazy { createInteractionHelper() }

    /**
     * Last position reported to cameraMovedListener; repeated identical positions are not reported
     * again.
     */
    private var lastCameraPosition: CameraPosition? = null
    /**
     * Together with lastCameraState, this stops a repeated FREE state at an unchanged position
     * from firing freeCameraListener twice.
     */
    private var freeCameraPosition: CameraPosition? = null
    private var lastCameraState: CameraState? = null
    /**
     * True while follow mode set up by startFollowing is active; camera moves and state callbacks
     * are ignored until restoreGestures clears it.
     */
    private var gestureShifted = false

    private var freeCameraListener: () -> Unit = {}
    private var cameraMovedListener: () -> Unit = {}
    private var cameraBusyListener: () -> Unit = {}
    private var mapObjectTapListener: (DGisMapObjectData) -> Unit = {}
    private var coordinateTapListener: (DGisCoordinates) -> Unit = {}
    private var coordinateLongTapListener: (DGisCoordinates) -> Unit = {}
    private var paddingListener: (List<Int>) -> Unit = {}
    private val pendingJobs: MutableMap<String, Job> = mutableMapOf()
    /**
     * Keyed by the companion connection names, so each resume replaces at most one subscription
     * per channel.
     */
    private val cameraConnections: MutableMap<String, AutoCloseable> = mutableMapOf()
    /**
     * Holds base paddings in left, top, right, bottom order; moveCamera and getVisibleRegion read
     * them by index 0 to 3.
     */
    private val paddings: MutableList<Int> = MutableList(4) { 0 }
    private val touchObserver =
        object : TouchEventsObserver {
            override fun onLongTouch(point: ScreenPoint) {
                // Hit-tests within TOUCH_RADIUS_MM of the press. The long-tap listener gets
                // coordinates only when at least one rendered object is found; an empty result
                // returns before projecting the point.
                map.getRenderedObjects(point, ScreenDistance(TOUCH_RADIUS_MM)).onResult { objects ->
                    objects.getOrNull(0)?.item ?: return@onResult
                    cameraProjection
                        ?.screenPointToCoordinates(point)
                        ?.let(coordinateLongTapListener)
                }
            }

            // A tap on an object from one of this helper's sources goes to mapObjectTapListener;
            // any other tap is projected to coordinates, and it is dropped when no projection is
            // available.
            override fun onTap(point: ScreenPoint) {
                map.getRenderedObjects(point, ScreenDistance(TOUCH_RADIUS_MM)).onResult { objects ->
                    val sourceIds = sources.map(DGisSource::id)
                    // Objects whose userData is not DGisMapObjectData, or whose sourceId matches
                    // none of the configured sources, are skipped, and the first remaining match
                    // wins.
                    val polygon =
                        objects.map { it.item.item.userData }.mapNotNull { it as? DGisMapObjectData }
                            .firstOrNull { sourceIds.contains(it.sourceId) }
                    if (polygon != null) {
                        mapObjectTapListener(polygon)
                    } else {
                        cameraProjection?.screenPointToCoordinates(point)?.let(coordinateTapListener)
                    }
                }
            }
        }

    /**
     * Lifecycle.addObserver replays events up to the current state, so an already resumed owner
     * triggers ON_RESUME handling during init.
     */
    private val lifecycleObserver =
        LifecycleEventObserver { _, event -> onLifecycleEvent(event) }

    private val compassManager: DGisCompassManager by lazy { createCompassManager() }

    /**
     * First created on the first ON_RESUME or location registration, whichever comes first.
     */
    private val locationManager: DGisLocationManager by lazy { createLocationManager() }

    /**
     * The touch observer is registered only after the sources are added, so a tap never reaches
     * sources that are missing from the map.
     */
    init {
        interactionHelper.addSources(map, sources)
        mapController.addTouchEventsObserver(touchObserver)
        lifecycle.addObserver(lifecycleObserver)
        val visibleRect = mapController.visibleRect
        val height = visibleRect.height()
        if (visibleRect.height() != 0) {
            // Minimum zoom at which the world (256 lpx tiles) still fills the map height
            val minZoom = abs(log2(height.lpx.value / 256))
            // For example, a map 1024 lpx tall gives 1024 / 256 = 4 and log2(4) = 2, so the
            // minimum zoom becomes 2; abs turns the negative log of a height under 256 lpx into a
            // positive value.
            map.camera.setZoomRestrictions(map.camera.zoomRestrictions.copy(minZoom = Zoom(minZoom)))
        }
    }

    /**
     * Shrinks the image to fit within MAX_LOGO_WIDTH by MAX_LOGO_HEIGHT and keeps the aspect
     * ratio; the 1f cap means it never enlarges. A 4096 x 1024 image gives min(0.5, 2, 1) = 0.5,
     * which yields 2048 x 512.
     */
    private fun toScaledBitmap(image: ImageData): Bitmap {
        val max =
            min(
                MAX_LOGO_WIDTH / image.size.width,
                min(
                    MAX_LOGO_HEIGHT / image.size.height,
                    1f,
                ),
            )
        val scaledWitdh = (image.size.width * max).toInt()
        val scaledHeight = (image.size.height * max).toInt()
        // RGB_565 has no alpha channel, so transparent areas of the source become opaque in the
        // result.
        val target = Bitmap.createBitmap(scaledWitdh, scaledHeight, Bitmap.Config.RGB_565)
        val cacheBitmap: Bitmap = image.toBitmap()
        Canvas(target).drawBitmap(cacheBitmap, null, Rect(0, 0, scaledWitdh, scaledHeight), null)
        // The intermediate bitmap has already been drawn into target, so it can be recycled before
        // returning.
        cacheBitmap.recycle()
        return target
    }

    /**
     * Toggles the gesture only when its current state from gestureEnabled differs from the
     * requested one; otherwise it makes no call.
     */
    private fun applyGesture(
        gestureManager: GestureManager,
        gesture: Gesture,
        isEnabled: Boolean,
    ) {
        val willEnable = gestureManager.gestureEnabled(gesture)
        when {
            isEnabled && !willEnable -> gestureManager.enableGesture(gesture)
            !isEnabled && willEnable -> gestureManager.disableGesture(gesture)
        }
    }

    /**
     * Returns at once when data is already loaded. Otherwise it suspends until the loading-state
     * channel reports LOADED.
     */
    private suspend fun awaitMapLoaded() {
        if (map.dataLoadingState == MapDataLoadingState.LOADED) {
            return
        }

        return suspendCancellableCoroutine { continuation ->
            var connection: AutoCloseable? = null
            connection =
                map.dataLoadingStateChannel.connect { state ->
                    if (state == MapDataLoadingState.LOADED) {
                        continuation.resumeSafely(Unit)
                        connection?.close()
                    }
                }
            // Covers a continuation that was already resumed or cancelled while connect ran, so
            // the subscription does not stay open.
            if (!continuation.isActive) {
                connection?.close()
            }

            // The channel subscription is closed once loading completes or when the waiting
            // coroutine is cancelled.
            continuation.invokeOnCancellation { connection?.close() }
        }
    }

    /**
     * Adds delta to the current zoom over 500 ms and keeps position, tilt and bearing; at zoom 14
     * with delta 1 the camera animates to 15.
     */
    private fun animateZoomBy(delta: Float) {
        val currentPosition = map.camera.position
        val newPosition = currentPosition.copy(zoom = Zoom(zoom + delta))
        map.camera.move(newPosition, Duration.ofMilliseconds(500L), CameraAnimationType.DEFAULT)
    }

    /**
     * Sets the flag first, so state callbacks fired by the behaviour change are already ignored.
     * Single-finger panning is disabled while the camera follows position, bearing, zoom and tilt.
     */
    private fun startFollowing() {
        gestureShifted = true
        mapController.gestureManager?.let { applyGesture(it, Gesture.SHIFT, false) }
        map.camera.setBehaviour(
            CameraBehaviour(
                FollowPosition(
                    FollowBearing.ON,
                    FollowStyleZoom.ON,
                ),
                FollowTilt.ON,
            ),
        )
    }

    //region работа с местоположением и компасом
    @SuppressLint("MissingPermission")
    private fun createCompassManager(): DGisCompassManager =
        DGisCompassManager(context)

    //endregion
    private fun applyDiff(diffResult: DGisMapObjectStore.DiffResult) {
        // Entries that are not MapObject instances are dropped from both lists before they reach
        // the interaction helper.
        interactionHelper.updateObjects(
            diffResult.sourceId,
            diffResult.addedObjects.filterIsInstance<MapObject>(),
            diffResult.removedObjects.filterIsInstance<MapObject>(),
        )
    }

    /**
     * Runs on ON_DESTROY. It closes map objects and subscriptions, cancels jobs and swaps every
     * listener for a no-op, so late callbacks do nothing.
     */
    private fun release() {
        interactionHelper.closeAll()
        mapObjectStore.clear()
        // With myLocationCheckEnabled and no location source present, this returns early without
        // touching platform sources.
        setMyLocationEnabled(false)
        gestureShifted = false
        lastCameraPosition = null
        freeCameraPosition = null
        pendingJobs.values.forEach(Job::cancel)
        pendingJobs.clear()
        cameraConnections.values.forEach(AutoCloseable::close)
        cameraConnections.clear()
        freeCameraListener = {}
        coordinateTapListener = {}
        cameraMovedListener = {}
        coordinateLongTapListener = {}
        mapObjectTapListener = {}
        cameraBusyListener = {}
        paddingListener = {}
    }

    //region публичный геттер
    val cameraProjection: DGisCameraProjection?
        get() =
            runCatching { DGisCameraProjection(map.camera.projection) }
                .getOrNull()
    val bearing: Double
        get() = map.camera.position.bearing.value
    val zoom: Float
        get() = map.camera.position.zoom.value

    /**
     * Waits for map data, then awaits the future returned by mapController.setCopyrightPosition
     * and scales the result. A null future or null snapshot gives null, and any exception is
     * logged at debug level and also gives null.
     */
    suspend fun getMapSnapshot(): Bitmap? {
        return try {
            awaitMapLoaded()
            val snapshotFuture =
                mapController.setCopyrightPosition(Alignment.BOTTOM_RIGHT) ?: return null
            val snapshot = snapshotFuture.await()
            snapshot?.let(::toScaledBitmap)
        } catch (e: Exception) {
            Timber.d(e)
            null
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored paddings.
     */
    fun getPaddings(): List<Int> = paddings.toList()

    /**
     * Projects the four corners of the visible rect to coordinates, inset by the stored paddings
     * when includePadding is true. It returns null when there is no projection or when any point
     * cannot be projected.
     */
    fun getVisibleRegion(includePadding: Boolean): DGisRegion? {
        val projection = cameraProjection ?: return null
        val visibleRect = mapController.visibleRect
        val pl = paddings[0].toFloat()
        val pt = paddings[1].toFloat()
        val pr = paddings[2].toFloat()
        val pb = paddings[3].toFloat()

        val topLeftPoint =
            ScreenPoint(
                visibleRect.left.toFloat().withPadding(includePadding, pl),
                visibleRect.top.toFloat().withPadding(includePadding, pt),
            )
        val topLeft = projection.screenPointToCoordinates(topLeftPoint) ?: return null
        val topRightPoint =
            ScreenPoint(
                visibleRect.right.toFloat().withNegativePadding(includePadding, pr),
                visibleRect.top.toFloat().withPadding(includePadding, pt),
            )
        val topRight = projection.screenPointToCoordinates(topRightPoint) ?: return null
        val bottomLeftPoint =
            ScreenPoint(
                visibleRect.left.toFloat().withPadding(includePadding, pl),
                visibleRect.bottom.toFloat().withNegativePadding(includePadding, pb),
            )
        val bottomLeft = projection.screenPointToCoordinates(bottomLeftPoint) ?: return null
        val bottomRight =
            ScreenPoint(
                visibleRect.right.toFloat().withNegativePadding(includePadding, pr),
                visibleRect.bottom.toFloat().withNegativePadding(includePadding, pb),
            ).let(projection::screenPointToCoordinates) ?: return null
        // Center is the midpoint of the inset rect. With rect 0,0,1080,1920 and paddings
        // 0,100,0,200, the corners run from (0,100) to (1080,1720) and the center is (540, 910).
        val center =
            projection.screenToCoordinates(
                topLeftPoint.x + ((topRightPoint.x - topLeftPoint.x) / 2f),
                topLeftPoint.y + ((bottomLeftPoint.y - topLeftPoint.y) / 2f),
            ) ?: return null

        // Corners are passed clockwise from top-left.
        return DGisRegion.fromCoordinates(
            listOf(topLeft, topRight, bottomRight, bottomLeft),
            center,
        )
    }

    private fun Float.withPadding(
        shouldIncludePadding: Boolean,
        padding: Float,
    ): Float = if (shouldIncludePadding) this + padding else this

    private fun Float.withNegativePadding(
        shouldIncludePadding: Boolean,
        padding: Float,
    ): Float = if (shouldIncludePadding) this - padding else this

    //endregion
    private fun createInteractionHelper(): DGisMapInteractionHelper =
        DGisMapInteractionHelper()

    /**
     * Counts any MyLocationMapObjectSource on the map, including one added outside this helper.
     */
    private fun hasLocationSource(): Boolean = map.sources.any { it is MyLocationMapObjectSource }
    private fun createLocationManager(): DGisLocationManager =
        DGisLocationManager(context, locationProvider)

    /**
     * Resume resubscribes to the camera channels and resumes location updates; pause closes the
     * subscriptions and pauses updates; destroy releases everything.
     */
    private fun onLifecycleEvent(event: Lifecycle.Event) =
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Closes and removes any earlier subscription before connecting again, so repeated
                // resumes never stack listeners.
                cameraConnections.remove(CAMERA_POSITION_CONNECTION)?.close()
                cameraConnections[CAMERA_POSITION_CONNECTION] =
                    map.camera.positionChannel.connect { onCameraPositionChanged(it) }
                cameraConnections.remove(CAMERA_STATE_CONNECTION)?.close()
                cameraConnections[CAMERA_STATE_CONNECTION] =
                    map.camera.stateChannel.connect { onCameraStateChanged(it) }
                locationManager.resumeListening()
                Unit
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Connections are closed here but stay in the map until the next resume removes
                // and replaces them.
                cameraConnections.values.forEach(AutoCloseable::close)
                locationManager.pauseListening()
                Unit
            }

            Lifecycle.Event.ON_DESTROY -> {
                release()
            }

            else -> Unit
        }

    /**
     * Reports movement only while the camera state is not FREE and the position has changed since
     * the last report.
     */
    private fun onCameraPositionChanged(position: CameraPosition) {
        val isMoving = map.camera.state != CameraState.FREE

        if (lastCameraPosition != position && isMoving) {
            lastCameraPosition = position
            cameraMovedListener.invoke()
        }
    }

    /**
     * Ignored entirely in follow mode, and lastCameraState is not updated then either.
     */
    private fun onCameraStateChanged(state: CameraState) {
        if (gestureShifted) {
            return
        }
        when (state) {
            CameraState.FREE -> {
                val currentCameraPosition = map.camera.position

                // A FREE state fires the listener unless the camera is still FREE at the same
                // position as the last FREE report.
                val isCameraStoppedMoving =
                    freeCameraPosition == currentCameraPosition && lastCameraState == state

                if (!isCameraStoppedMoving) {
                    freeCameraPosition = currentCameraPosition
                    freeCameraListener()
                }
            }

            CameraState.BUSY, CameraState.FLY -> cameraBusyListener()
        }
        lastCameraState = state
    }

    /**
     * The move result is not inspected, so the callback runs however the animation ended.
     */
    private fun onCameraMoveCompleted(onMoveCompleted: (() -> Unit)?, result: CameraAnimatedMoveResult) {
        onMoveCompleted?.invoke()
    }

    private fun whenLocationPermitted(allow: () -> Unit) {
        if (context.hasLocationPermission()) {
            allow()
        }
    }

    /**
     * Registers the compass and location managers as platform sources, which creates them lazily,
     * then adds a my-location source whose bearing comes from the magnetic sensor.
     */
    @SuppressLint("MissingPermission")
    private fun registerLocationSources() {
        registerPlatformMagneticSource(sdkContext, compassManager)
        registerPlatformLocationSource(sdkContext, locationManager)
        MyLocationMapObjectSource(
            sdkContext,
            MyLocationControllerSettings(
                BearingSource.MAGNETIC,
            ),
            MyLocationMapObjectMarkerType.SVG_ICON,
        ).let(map::addSource)
    }

    fun setCameraMovedListener(callback: () -> Unit) {
        cameraMovedListener = callback
    }

    fun setCoordinateTapListener(callback: (DGisCoordinates) -> Unit) {
        coordinateTapListener = callback
    }

    fun setCoordinateLongTapListener(callback: (DGisCoordinates) -> Unit) {
        coordinateLongTapListener = callback
    }

    fun setCircles(sourceId: String, circles: DGisCircles) {
        val diff = mapObjectStore.updateCircles(sourceId, circles)
        applyDiff(diff)
    }

    fun setMapObjectTapListener(callback: (DGisMapObjectData) -> Unit) {
        mapObjectTapListener = callback
    }

    fun setMarkers(sourceId: String, markers: DGisMarkers) {
        val diff = mapObjectStore.updateMarkers(sourceId, markers.options)
        applyDiff(diff)
    }

    fun setPaddingListener(callback: (List<Int>) -> Unit) {
        paddingListener = callback
    }

    fun setPolygons(sourceId: String, objects: List<DGisPolygonData>) {
        val diff = mapObjectStore.updatePolygons(sourceId, objects)
        applyDiff(diff)
    }

    /**
     * The listener receives the backing list itself, not the copy that getPaddings returns.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddings[0] = left
        paddings[1] = top
        paddings[2] = right
        paddings[3] = bottom
        paddingListener(paddings)
    }

    fun setPolyline(sourceId: String, polyline: DGisPolyline) {
        // A polyline with fewer than two points is passed to the store as null instead.
        val diff = mapObjectStore.updatePolyline(sourceId, polyline.takeIf { polyline.options.points.size >= 2 })
        applyDiff(diff)
    }

    /**
     * Leaves follow mode and enables SHIFT again; it does nothing when not shifted, and without a
     * gesture manager only the flag is cleared.
     */
    fun restoreGestures() {
        if (gestureShifted) {
            gestureShifted = false
            val manager = mapController.gestureManager
            if (manager != null) {
                applyGesture(manager, Gesture.SHIFT, true)
            }
        }
    }

    /**
     * Ignored in follow mode. After the animated move completes, the camera starts following and
     * camera moves are blocked until restoreGestures.
     */
    fun moveTo(coordinates: DGisCoordinates, zoom: Float, tilt: Float) {
        if (gestureShifted) {
            return
        }
        moveCamera(listOf(coordinates), DGisCameraOptions(animate = true, zoom = zoom, tilt = tilt)) {
            startFollowing()
        }
    }

    fun zoomBy(delta: Float) {
        animateZoomBy(delta)
    }

    /**
     * Does nothing, including not calling onMoveCompleted, when the list is empty or follow mode
     * is active.
     */
    fun moveCamera(
        coordinates: List<DGisCoordinates>,
        cameraOptions: DGisCameraOptions,
        onMoveCompleted: (() -> Unit)?,
    ) {
        if (coordinates.isEmpty()) {
            return
        }
        if (gestureShifted) {
            return
        }
        // Zoom, tilt and bearing fall back to the current camera values when the options leave
        // them null.
        val cameraOptionsZoom: Zoom = cameraOptions.zoom?.let { zoom -> Zoom(zoom) }
            ?: map.camera.position.zoom
        val cameraOptionsTilt: Tilt = cameraOptions.tilt?.let { tilt -> Tilt(tilt) }
            ?: map.camera.position.tilt
        val cameraOptionsBearing: Bearing = cameraOptions.bearing?.let { bearing -> Bearing(bearing) }
            ?: map.camera.position.bearing
        val cameraOptionsPadding = cameraOptions.padding
        // Camera padding is the stored base padding plus the per-call padding, so a base left of
        // 20 with an option left of 10 gives 30.
        map.camera.padding =
            Padding(
                (paddings[0] + cameraOptionsPadding.left).toFloat(),
                (paddings[1] + cameraOptionsPadding.top).toFloat(),
                (paddings[2] + cameraOptionsPadding.right).toFloat(),
                (paddings[3] + cameraOptionsPadding.bottom).toFloat(),
            )
        // One coordinate centers on it with the chosen zoom. Several coordinates are reduced to
        // their bounds corners, and calcPosition sets the zoom, so cameraOptionsZoom is not passed
        // in that branch.
        val targetPosition = if (coordinates.size == 1) {
            CameraPosition(
                coordinates.first().toGeoPoint(),
                cameraOptionsZoom,
                cameraOptionsTilt,
                cameraOptionsBearing,
            )
        } else {
            val bounds = DGisLatLngBounds.fromCoordinates(coordinates)
            calcPosition(
                map.camera,
                PolylineGeometry(listOf(bounds.northEast.toGeoPoint(), bounds.southWest.toGeoPoint())),
                tilt = cameraOptionsTilt,
                bearing = cameraOptionsBearing,
            )
        }
        // An invalid target skips the move but still runs the completion callback, so callers are
        // not left waiting.
        if (targetPosition.point.isValid()) {
            map.camera.move(
                targetPosition,
                Duration.ofMilliseconds(if (cameraOptions.animate) 300L else 0L),
                CameraAnimationType.DEFAULT,
            )
                .onResult { onCameraMoveCompleted(onMoveCompleted, it) }
        } else {
            onMoveCompleted?.invoke()
        }
    }

    fun setLogoPosition(position: DGisLogoPosition) {
        mapController.setGravity(position.gravity)
        val padding = position.padding
        mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    /**
     * Returns without changes when the controller has no gesture manager yet.
     */
    fun applyInteractionOptions(options: DGisMapInteractionOptions) {
        val manager = mapController.gestureManager ?: return
        applyGesture(manager, Gesture.ROTATION, options.rotationEnabled)
        applyGesture(manager, Gesture.TILT, options.tiltEnabled)
        applyGesture(manager, Gesture.SCALING, options.scalingEnabled)
        // Multi-touch panning is turned off whatever the options say.
        applyGesture(manager, Gesture.MULTI_TOUCH_SHIFT, false)
    }

    fun setMaxZoom(value: Float) {
        map.camera.setZoomRestrictions(map.camera.zoomRestrictions.copy(maxZoom = Zoom(value)))
    }

    /**
     * With myLocationCheckEnabled, a request that matches the current presence of a location
     * source does nothing. Enabling also needs location permission, or nothing is registered.
     */
    fun setMyLocationEnabled(enabled: Boolean) {
        if (enabled == hasLocationSource() && myLocationCheckEnabled) {
            return
        }

        if (enabled) {
            whenLocationPermitted(::registerLocationSources)
        } else {
            // Unregisters both platform sources, then removes the first my-location source and
            // closes its item and the source itself.
            registerPlatformMagneticSource(sdkContext, null)
            registerPlatformLocationSource(sdkContext, null)
            map.sources.find { it is MyLocationMapObjectSource }?.let { source ->
                val myLocationSource = source as MyLocationMapObjectSource
                map.removeSource(source)
                myLocationSource.item.close()
                source.close()
            }
        }
    }

    fun setFreeCameraListener(callback: () -> Unit) {
        freeCameraListener = callback
    }

    fun setCameraBusyListener(callback: () -> Unit) {
        cameraBusyListener = callback
    }

    /**
     * TOUCH_RADIUS_MM is the hit-test radius for taps; the logo bounds cap snapshot size in
     * toScaledBitmap; the connection names key cameraConnections.
     */
    private companion object {
        const val TOUCH_RADIUS_MM = 5f
        const val MAX_LOGO_WIDTH = 2048f
        const val MAX_LOGO_HEIGHT = 2048f
        const val CAMERA_POSITION_CONNECTION = "camera_position"
        const val CAMERA_STATE_CONNECTION = "camera_state"
    }
}

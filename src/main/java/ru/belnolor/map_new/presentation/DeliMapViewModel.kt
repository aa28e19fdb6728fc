/*
 * Connects a 2GIS map helper to the screen. It configures the helper and turns each map callback
 * into a call to an optional listener plus a UI action event. It also routes map commands to a
 * controller, holding them back until the map is usable. All mutable state sits in payloadState,
 * which holds the helper, the controller, the pending queue, the readiness flag and the listeners.
 * A command runs only after two things have happened in either order: attachMapHelper has created
 * a controller, and the initial location from the start params has been applied. Whichever of the
 * two finishes last flushes the queue.
 */
package ru.belnolor.map_new.presentation

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_compose.presentation.ui_handler.UiCommands
import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisLogoPosition
import ru.belnolor.deli_dgis.data.DGisMapObjectData
import ru.belnolor.deli_dgis.data.options.DGisMapInteractionOptions
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.map_new.data.interactor.DeliMapInteractor
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.interactor.DeliMapCommandObserver
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.extensions.roundFloat
import timber.log.Timber

internal class DeliMapViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: DeliMapStartParams,
    private val interactor: DeliMapInteractor,
    private val commandObserver: DeliMapCommandObserver,
) : BaseViewModel(coroutineRunner),
    UiCommands<DeliMapUiAction> {

    /**
     * One-off UI actions are pushed with tryEmit from map callbacks, and the screen reads them
     * through commands.
     */
    private val mutableUiActions = createEventSharedFlow<DeliMapUiAction>()
    override val commands: SharedFlow<DeliMapUiAction> = mutableUiActions.asSharedFlow()

    /**
     * Holds the collection of commandObserver started in onResume. It is cancelled and cleared in
     * onPause, so observed commands are only routed while the screen is resumed.
     */
    private var observeJob: Job? = null

    /**
     * Single source of truth for map wiring. Event handlers read listeners from it at the moment
     * an event fires, so a listener change applies to the next event. onDestroy resets it to this
     * same empty shape.
     */
    private val payloadState = createStateFlow(
        initialValue = DeliMapViewPayload(
            mapController = null,
            mapHelper = null,
            pendingCommandsQueue = ConcurrentLinkedQueue(),
            isMapPreconfigured = false,
            mapObjectClickListener = null,
            cameraIdleListener = null,
            cameraMovingListener = null,
            cameraMoveStartListener = null,
            mapHoldListener = null,
            mapLongClickListener = null,
            mapPaddingListener = null,
        )
    )

    private val currentPayload: DeliMapViewPayload
        get() = payloadState.value

    /**
     * Each setter replaces one listener in the payload, and passing null removes it. Action events
     * are still emitted when no listener is set.
     */
    fun setMapObjectClickListener(listener: ((ClickableMapObject) -> Unit)?) {
        payloadState.update { copy(mapObjectClickListener = listener) }
    }

    fun setCameraIdleListener(listener: ((MapCamera) -> Unit)?) {
        payloadState.update { copy(cameraIdleListener = listener) }
    }

    fun setCameraMovingListener(listener: ((MapCamera) -> Unit)?) {
        payloadState.update { copy(cameraMovingListener = listener) }
    }

    fun setCameraMoveStartListener(listener: (() -> Unit)?) {
        payloadState.update { copy(cameraMoveStartListener = listener) }
    }

    fun setMapHoldListener(listener: ((DGisCoordinates) -> Unit)?) {
        payloadState.update { copy(mapHoldListener = listener) }
    }

    fun setMapLongClickListener(listener: ((DGisCoordinates) -> Unit)?) {
        payloadState.update { copy(mapLongClickListener = listener) }
    }

    fun setMapPaddingListener(listener: ((MapCamera) -> Unit)?) {
        payloadState.update { copy(mapPaddingListener = listener) }
    }

    /**
     * The order matters. Configuring first registers the callbacks, then the controller and helper
     * are stored, then the queue is flushed. The flush does nothing until the initial location has
     * also been applied, in which case markReadyAndFlush flushes later. MapReady is emitted last.
     */
    fun attachMapHelper(mapHelper: DGisMapHelper) {
        configureMapHelper(mapHelper)
        payloadState.update {
            copy(
                mapController = DeliMapController(mapHelper),
                mapHelper = mapHelper,
            )
        }
        flushPendingCommands()
        mutableUiActions.tryEmit(DeliMapUiAction.MapReady)
    }

    /**
     * Public entry that shares the same routing as observed commands, so a call made before the
     * map is ready is queued rather than lost.
     */
    fun executeCommand(command: DeliMapCommand) {
        dispatchCommand(command)
    }

    /**
     * Starts applying the initial location when the ViewModel initialises. This can finish before
     * or after the helper is attached.
     */
    override fun onInit() {
        super.onInit()
        applyInitialLocation()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        startObservingMapCommands()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        stopObservingMapCommands()
    }

    /**
     * Drops the controller, helper and listeners, and replaces the queue with a new empty one, so
     * any commands still queued are discarded. The readiness flag goes back to false.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        payloadState.update {
            DeliMapViewPayload(
                mapController = null,
                mapHelper = null,
                pendingCommandsQueue = ConcurrentLinkedQueue(),
                isMapPreconfigured = false,
                mapObjectClickListener = null,
                cameraIdleListener = null,
                cameraMovingListener = null,
                cameraMoveStartListener = null,
                mapHoldListener = null,
                mapLongClickListener = null,
                mapPaddingListener = null,
            )
        }
        super.onDestroy(owner)
    }

    private fun configureMapHelper(mapHelper: DGisMapHelper) {
        with(mapHelper) {
            // Caps zoom at 19 and takes rotation, tilt and scaling permissions from the start
            // params.
            setMaxZoom(19f)
            applyInteractionOptions(
                options = DGisMapInteractionOptions(
                    rotationEnabled = startParams.allowRotate,
                    tiltEnabled = startParams.allowTilt,
                    scalingEnabled = startParams.allowScale,
                )
            )
            setLogoPosition(DGisLogoPosition(Gravity.BOTTOM or Gravity.LEFT))
            // Every helper callback is routed to a tryEmit method below. The padding callback
            // ignores its arguments and rebuilds the camera instead.
            setMapObjectTapListener(::tryEmitMapObjectClick)
            setFreeCameraListener(::tryEmitCameraIdle)
            setCameraBusyListener(::tryEmitCameraMoveStart)
            setCameraMovedListener(::tryEmitCameraMoving)
            setCoordinateTapListener(::tryEmitMapHoldEvent)
            setCoordinateLongTapListener(::tryEmitMapLongClickEvent)
            setPaddingListener { tryEmitMapPadding() }
        }
    }

    /**
     * Marker source ids map to object kinds; an unknown source is logged and the click is dropped,
     * reaching neither the listener nor commands.
     */
    private fun tryEmitMapObjectClick(data: DGisMapObjectData) {
        // Maps marker source ids to object kinds. For example, a Marker with sourceId
        // "deli-cars-fuel" becomes Car(objectId), and any Zone becomes Zone(objectId). An unknown
        // source yields null, and the elvis return skips both the listener and the event.
        val delimobObj = when (data) {
            is DGisMapObjectData.Marker -> when (data.sourceId) {
                "deli-cars", "deli-cars-fuel", "deli-cars-highlights" -> {
                    ClickableMapObject.Marker.Car(data.objectId)
                }

                "deli-gas-stations" -> ClickableMapObject.Marker.GasStation(data.objectId)
                "deli-regions" -> ClickableMapObject.Marker.Region(data.objectId)
                "deli-zone-pins" -> ClickableMapObject.Marker.ZonePin(data.objectId)

                "deli-car-route-incidents", "deli-poi-pins-under-cars", "deli-poi-text-over-cars",
                "deli-poi-text-under-cars", "deli-poi-pins-over-cars" -> {
                    ClickableMapObject.Marker.Poi(data.objectId)
                }
                else -> null.also { Timber.w("Unhandled click from source ${data.sourceId}") }
            }

            is DGisMapObjectData.Zone -> ClickableMapObject.Zone(data.objectId)
        } ?: return

        // The listener runs before the event is emitted, with the same object.
        currentPayload.mapObjectClickListener?.invoke(delimobObj)
        mutableUiActions.tryEmit(DeliMapUiAction.ObjectClick(delimobObj))
    }

    /**
     * The camera is built twice, once for the listener and once for the event, so each gets its
     * own snapshot. If the helper or a visible region is missing, buildMapCamera returns null and
     * that consumer is skipped.
     */
    private fun tryEmitCameraIdle() {
        currentPayload.cameraIdleListener?.run {
            buildMapCamera()?.let(::invoke)
        }
        buildMapCamera()?.let { camera ->
            mutableUiActions.tryEmit(DeliMapUiAction.CameraIdle(camera))
        }
    }

    /**
     * Needs no camera, so the listener and the event fire unconditionally.
     */
    private fun tryEmitCameraMoveStart() {
        currentPayload.cameraMoveStartListener?.run { invoke() }
        mutableUiActions.tryEmit(DeliMapUiAction.CameraMoveStarted)
    }

    private fun tryEmitCameraMoving() {
        currentPayload.cameraMovingListener?.run {
            buildMapCamera()?.let(::invoke)
        }
        buildMapCamera()?.let { camera ->
            mutableUiActions.tryEmit(DeliMapUiAction.CameraMove(camera))
        }
    }

    /**
     * A plain coordinate tap goes to mapHoldListener and is emitted as a MapClick action.
     */
    private fun tryEmitMapHoldEvent(mapHoldEvent: DGisCoordinates) {
        currentPayload.mapHoldListener?.invoke(mapHoldEvent)
        mutableUiActions.tryEmit(DeliMapUiAction.MapClick(mapHoldEvent))
    }

    /**
     * A long tap goes to mapLongClickListener and is emitted as MapLongClick.
     */
    private fun tryEmitMapLongClickEvent(mapClickEvent: DGisCoordinates) {
        currentPayload.mapLongClickListener?.invoke(mapClickEvent)
        mutableUiActions.tryEmit(DeliMapUiAction.MapLongClick(mapClickEvent))
    }

    private fun tryEmitMapPadding(){
        currentPayload.mapPaddingListener?.run {
            buildMapCamera()?.let(::invoke)
        }
        buildMapCamera()?.let { camera ->
            mutableUiActions.tryEmit(DeliMapUiAction.MapPaddingChanged(camera))
        }
    }

    /**
     * Each observed command passes through dispatchCommand, so commands arriving before the map is
     * ready are queued too.
     */
    private fun startObservingMapCommands() {
        observeJob = commandObserver.commands
            .onEach(::dispatchCommand)
            .launchIn(viewModelScope)
    }

    private fun stopObservingMapCommands() {
        observeJob?.cancel()
        observeJob = null
    }

    /**
     * World marks readiness at once. CurrentRegion and CurrentUser fetch a location in a coroutine
     * and mark readiness only after the fetch. While not ready, dispatchCommand queues the initial
     * move, and markReadyAndFlush then sends it to the controller if one is attached. Otherwise it
     * waits in the queue for attachMapHelper.
     */
    private fun applyInitialLocation() {
        when (val initialLocation = startParams.initialLocation) {
            is DeliMapStartParams.InitialLocation.World -> {
                markReadyAndFlush()
            }

            is DeliMapStartParams.InitialLocation.CurrentRegion -> {
                viewModelScope.launchWithStrategy {
                    val defaultLocation = interactor.getRegionLocation()
                    // A MoveMapCommand already queued by a caller wins over the default region. A
                    // null location also skips the move. In both cases readiness is still marked,
                    // so queued commands are never stuck behind a failed lookup.
                    if (defaultLocation != null && hasPendingMoveCommand().not()) {
                        // The region move uses zoom 10.1, while the user location move below uses
                        // 12.2.
                        val moveCommand = MoveMapCommand(
                            coordinates = listOf(defaultLocation.toDGisCoordinates()),
                            zoom = 10.1f,
                        )
                        dispatchCommand(moveCommand)
                    }
                    markReadyAndFlush()
                }
            }

            is DeliMapStartParams.InitialLocation.CurrentUser -> {
                viewModelScope.launchWithStrategy {
                    val defaultZoom = interactor.getCurrentLocation()
                    if (defaultZoom != null && hasPendingMoveCommand().not()) {
                        val moveCommand = MoveMapCommand(
                            coordinates = listOf(defaultZoom.toDGisCoordinates()),
                            zoom = 12.2f,
                        )
                        dispatchCommand(moveCommand)
                    }
                    markReadyAndFlush()
                }
            }

            is DeliMapStartParams.InitialLocation.CustomArea -> {
                // Runs synchronously. It fits all given coordinates, and no zoom is passed, so
                // MoveMapCommand applies its own default.
                if (hasPendingMoveCommand().not()) {
                    val moveCommand = MoveMapCommand(
                        coordinates = initialLocation.coordinates.map { it.toDGisCoordinates() }
                    )
                    dispatchCommand(moveCommand)
                }
                markReadyAndFlush()
            }
        }
    }

    /**
     * Runs only when both a controller exists and preconfiguration is done. While attached,
     * dispatchCommand sends each command straight to the controller, so the loop does not re-queue
     * them before the clear.
     */
    private fun flushPendingCommands() {
        if (isMapAttached().not()) return
        val queue = currentPayload.pendingCommandsQueue
        queue.forEach(::dispatchCommand)
        queue.clear()
    }

    /**
     * The flag must be set before flushing, because flushPendingCommands checks isMapAttached.
     */
    private fun markReadyAndFlush() {
        payloadState.update { copy(isMapPreconfigured = true) }
        flushPendingCommands()
    }

    /**
     * Routes a command to the controller's enqueue once attached and ready, and otherwise appends
     * it to the pending queue in arrival order.
     */
    private fun dispatchCommand(command: DeliMapCommand) {
        when {
            isMapAttached() -> currentPayload.mapController?.enqueue(command)
            else -> currentPayload.pendingCommandsQueue.offer(command)
        }
    }

    /**
     * Returns null if there is no helper or either visible region is unavailable. The position is
     * the centre of the unpadded region, and visibleRegion is the padded one. Zoom is passed
     * through roundFloat(1).
     */
    private fun buildMapCamera(): MapCamera? {
        val mapHelper = currentPayload.mapHelper ?: return null
        val boundsFull = mapHelper.getVisibleRegion(includePadding = false) ?: return null
        val boundsPadded = mapHelper.getVisibleRegion(includePadding = true) ?: return null
        val mapCamera = MapCamera(
            position = boundsFull.center,
            zoom = mapHelper.zoom.roundFloat(1),
            rotation = mapHelper.bearing,
            visibleRegion = boundsPadded,
            mapRegion = boundsFull,
            cameraProjection = mapHelper.cameraProjection,
            paddings = mapHelper.getPaddings(),
        )
        return mapCamera
    }

    /**
     * Used by applyInitialLocation so that a default move never overrides a move requested
     * earlier.
     */
    private fun hasPendingMoveCommand(): Boolean = currentPayload.pendingCommandsQueue
        .any { command -> command is MoveMapCommand }

    /**
     * Both conditions are required. A controller alone is not enough while the initial location is
     * still being resolved.
     */
    private fun isMapAttached(): Boolean = currentPayload.mapController != null &&
            currentPayload.isMapPreconfigured
}

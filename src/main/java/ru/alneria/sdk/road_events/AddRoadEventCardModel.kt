/*
 * Holds the state of the add-road-event form as stateful channels for event type, lanes and
 * description, and derives from them whether lanes can be chosen and whether sending is allowed.
 * It also watches the camera, so the marker's screen point follows the camera position point
 * inside the padded viewport. onSendClicked reads the current values and the camera position,
 * sends the event on a main-thread coroutine and publishes the outcome on the result channel.
 * close cancels that scope and releases the camera and its subscriptions.
 */
package ru.alneria.sdk.road_events

import java.util.EnumSet
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.alneria.sdk.Channel
import ru.alneria.sdk.MutableChannel
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.await
import ru.alneria.sdk.map
import ru.alneria.sdk.mapChannels
import ru.alneria.sdk.map.CameraPositionPoint
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.Padding
import ru.alneria.sdk.map.ScreenPoint
import ru.alneria.sdk.platform.DirectUiThreadExecutor

class AddRoadEventCardModel(
    private val roadEventManager: RoadEventManager,
    private val map: Map
) : AutoCloseable {

    private val _eventTypeChannel = MutableStatefulChannel(RoadEventType.ACCIDENT)
    val eventTypeChannel get() = _eventTypeChannel as StatefulChannel<RoadEventType>

    private val _lanesChannel = MutableStatefulChannel(EnumSet.noneOf(Lane::class.java))
    val lanesChannel get() = _lanesChannel as StatefulChannel<EnumSet<Lane>>

    /**
     * Lanes can be selected only for ACCIDENT, which is also the initial type.
     */
    val canSelectLanesChannel = eventTypeChannel.map { type -> type == RoadEventType.ACCIDENT }

    private val _descriptionChannel = MutableStatefulChannel("")
    val descriptionChannel get() = _descriptionChannel as StatefulChannel<String>

    private val _markerPositionChannel = MutableStatefulChannel(ScreenPoint(0f, 0f))
    val markerPositionChannel get() = _markerPositionChannel as StatefulChannel<ScreenPoint>

    /**
     * The type value is ignored here; sending is allowed once the description has a non-whitespace
     * character, so the initial empty description disables it.
     */
    val canSendChannel = eventTypeChannel.mapChannels(descriptionChannel) { _, description ->
        description.isNotBlank()
    }

    private val _resultChannel = MutableChannel<AddEventResult>()
    fun getResultChannel(): Channel<AddEventResult> = _resultChannel

    private val coroutineScope = MainScope()

    private val closeables = mutableListOf<AutoCloseable>()

    init {
        val camera = map.camera
        // The camera is closed together with its channel subscriptions when close runs.
        closeables.add(camera)

        closeables.add(
            camera.sizeChannel.connect(DirectUiThreadExecutor) { size ->
                updateMarkerPosition(size, camera.positionPoint, camera.padding)
            }
        )

        closeables.add(
            camera.paddingChannel.connect(DirectUiThreadExecutor) { padding ->
                updateMarkerPosition(camera.size, camera.positionPoint, padding)
            }
        )

        closeables.add(
            camera.positionPointChannel.connect(DirectUiThreadExecutor) { point ->
                updateMarkerPosition(camera.size, point, camera.padding)
            }
        )
    }

    /**
     * Maps the camera position point, given as fractions, into the area left after padding. For
     * example, width 1000 with left and right padding 100 and x 0.5 gives 100 + 0.5 * 800 = 500.
     */
    private fun updateMarkerPosition(
        size: ScreenSize,
        positionPoint: CameraPositionPoint,
        padding: Padding,
    ) {
        val minX = padding.left
        val maxX = size.width - padding.right

        val minY = padding.top
        val maxY = size.height - padding.bottom

        val x = lerp(minX, maxX, positionPoint.x)
        val y = lerp(minY, maxY, positionPoint.y)

        this._markerPositionChannel.value = ScreenPoint(x, y)
    }

    private fun lerp(start: Float, stop: Float, fraction: Float): Float =
        start + fraction * (stop - start)

    override fun close() {
        coroutineScope.cancel()
        for (closeable in closeables) {
            closeable.close()
        }
        closeables.clear()
    }

    fun onDescriptionEntered(description: String) {
        this._descriptionChannel.value = description
    }

    fun onEventTypeClicked(value: RoadEventType) {
        this._eventTypeChannel.value = value
    }

    fun onLaneClicked(value: Lane) {
        val channel = this._lanesChannel
        // A changed copy is assigned instead of editing the current set in place, so the channel
        // receives a new value.
        val newValue = channel.value.clone()
        if (newValue.contains(value)) {
            newValue.remove(value)
        } else {
            newValue.add(value)
        }
        channel.value = newValue
    }

    fun onSendClicked() {
        coroutineScope.launch {
            // The camera obtained here is closed by use once the position has been read.
            val point = map.camera.use { it.position.point }
            val res =
                sendEvent(
                    roadEventManager,
                    eventTypeChannel.value,
                    point,
                    lanesChannel.value,
                    descriptionChannel.value
                )
            _resultChannel.send(res.await())
        }
    }
}

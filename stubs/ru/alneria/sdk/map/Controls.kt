// Stand-in for the map SDK's control models that the tree lacks (ru.alneria.sdk.map: bound to its
// native library, not served). Plain Kotlin over the stand-in's camera: the compass shows its bearing
// and turns it north, the zoom buttons zoom it by one step; no device position and no indoor plans
// reach the map here.
package ru.alneria.sdk.map

import ru.alneria.sdk.Duration
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.map

class CompassControlModel(private val map: Map) : NativeObject() {
    val bearingChannel: StatefulChannel<Bearing> get() = map.camera.positionChannel.map { it.bearing }

    fun onClicked() {
        map.camera.move(map.camera.position.copy(bearing = Bearing(0.0)), Duration.ofMilliseconds(300), CameraAnimationType.DEFAULT)
    }
}

enum class CameraFollowState { OFF, FOLLOW_POSITION, FOLLOW_DIRECTION }

class MyLocationControlModel(map: Map) : NativeObject() {
    val isEnabledChannel: StatefulChannel<Boolean> = MutableStatefulChannel(false)
    val followStateChannel: StatefulChannel<CameraFollowState> = MutableStatefulChannel(CameraFollowState.OFF)

    fun onClicked() {
    }
}

enum class ZoomControlButton { ZOOM_IN, ZOOM_OUT }

class ZoomControlModel(private val map: Map) : NativeObject() {
    private val enabled = MutableStatefulChannel(true)

    fun isEnabled(button: ZoomControlButton): StatefulChannel<Boolean> = enabled

    fun setPressed(button: ZoomControlButton, value: Boolean) {
        if (!value) return
        val step = if (button == ZoomControlButton.ZOOM_IN) 1f else -1f
        val position = map.camera.position
        map.camera.move(position.copy(zoom = Zoom(position.zoom.value + step)), Duration.ofMilliseconds(300), CameraAnimationType.DEFAULT)
    }
}

class IndoorControlModel(map: Map) : NativeObject() {
    val levelNamesChannel: StatefulChannel<List<String>> = MutableStatefulChannel(emptyList())
    val activeLevelIndexChannel: StatefulChannel<Long?> = MutableStatefulChannel(null)
    var activeLevelIndex: Long? = null

    fun setMarkedLevels(levels: Set<ru.alneria.sdk.LevelId>) {
    }

    fun isLevelMarked(index: Int): Boolean = false
}

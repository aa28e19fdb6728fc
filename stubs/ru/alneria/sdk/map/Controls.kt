// Stand-in for the map SDK's control models that the tree lacks (ru.alneria.sdk.map: bound to its
// native library, not served). Each declares its native methods as the SDK's own files do.
package ru.alneria.sdk.map

import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.coordinates.Bearing

class CompassControlModel private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map) : this(_constructor(map))

    val bearingChannel: StatefulChannel<Bearing> get() = _bearingChannel()

    external fun onClicked()

    private external fun _bearingChannel(): StatefulChannel<Bearing>

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map): Long
    }
}

enum class CameraFollowState { OFF, FOLLOW_POSITION, FOLLOW_DIRECTION }

class MyLocationControlModel private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map) : this(_constructor(map))

    val isEnabledChannel: StatefulChannel<Boolean> get() = _isEnabledChannel()
    val followStateChannel: StatefulChannel<CameraFollowState> get() = _followStateChannel()

    external fun onClicked()

    private external fun _isEnabledChannel(): StatefulChannel<Boolean>
    private external fun _followStateChannel(): StatefulChannel<CameraFollowState>

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map): Long
    }
}

enum class ZoomControlButton { ZOOM_IN, ZOOM_OUT }

class ZoomControlModel private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map) : this(_constructor(map))

    external fun isEnabled(button: ZoomControlButton): StatefulChannel<Boolean>
    external fun setPressed(button: ZoomControlButton, value: Boolean)

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map): Long
    }
}

class IndoorControlModel private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map) : this(_constructor(map))

    val levelNamesChannel: StatefulChannel<List<String>> get() = _levelNamesChannel()
    val activeLevelIndexChannel: StatefulChannel<Long?> get() = _activeLevelIndexChannel()
    var activeLevelIndex: Long?
        get() = _activeLevelIndex()
        set(value) = _setActiveLevelIndex(value)

    external fun setMarkedLevels(levels: Set<ru.alneria.sdk.LevelId>)
    external fun isLevelMarked(index: Int): Boolean

    private external fun _levelNamesChannel(): StatefulChannel<List<String>>
    private external fun _activeLevelIndexChannel(): StatefulChannel<Long?>
    private external fun _activeLevelIndex(): Long?
    private external fun _setActiveLevelIndex(index: Long?)

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map): Long
    }
}

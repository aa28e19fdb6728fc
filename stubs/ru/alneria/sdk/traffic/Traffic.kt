// Stand-in for the map SDK's traffic control model that the tree lacks (ru.alneria.sdk.traffic:
// bound to its native library, not served).
package ru.alneria.sdk.traffic

import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.map.Map

enum class TrafficControlStatus { HIDDEN, DISABLED, ENABLED, LOADING }

data class TrafficControlState(val status: TrafficControlStatus, val score: Int? = null)

class TrafficControlModel private constructor(nativePtr: Long) : NativeObject(nativePtr) {
    constructor(map: Map) : this(_constructor(map))

    val stateChannel: StatefulChannel<TrafficControlState> get() = _stateChannel()

    external fun onClicked()

    private external fun _stateChannel(): StatefulChannel<TrafficControlState>

    companion object {
        @JvmStatic
        private external fun _constructor(map: Map): Long
    }
}

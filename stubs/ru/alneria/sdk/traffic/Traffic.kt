// Stand-in for the map SDK's traffic control model that the tree lacks (ru.alneria.sdk.traffic:
// bound to its native library, not served). Plain: no traffic reaches the map here, so the control
// stays hidden.
package ru.alneria.sdk.traffic

import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.map.Map

enum class TrafficControlStatus { HIDDEN, DISABLED, ENABLED, LOADING }

data class TrafficControlState(val status: TrafficControlStatus, val score: Int? = null)

class TrafficControlModel(map: Map) : NativeObject() {
    val stateChannel: StatefulChannel<TrafficControlState> = MutableStatefulChannel(TrafficControlState(TrafficControlStatus.HIDDEN))

    fun onClicked() {
    }
}

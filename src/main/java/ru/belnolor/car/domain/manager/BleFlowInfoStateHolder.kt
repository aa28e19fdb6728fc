/*
 * Broadcasts BLE flow milestones as one-off events. Each emit method pushes one BleFlowInfo value
 * with tryEmit, which does not suspend, and subscribers read the values from state.
 */
package ru.belnolor.car.domain.manager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.car.domain.entity.BleFlowInfo
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow

class BleFlowInfoStateHolder {

    private val mutableState: MutableSharedFlow<BleFlowInfo> = createEventSharedFlow<BleFlowInfo>()
    val state: SharedFlow<BleFlowInfo> = mutableState.asSharedFlow()

    fun emitEndRide() {
        mutableState.tryEmit(BleFlowInfo.EndRide)
    }

    fun emitPark() {
        mutableState.tryEmit(BleFlowInfo.Park)
    }

    fun emitStartRideAfterPark() {
        mutableState.tryEmit(BleFlowInfo.StartRideAfterPark)
    }
}

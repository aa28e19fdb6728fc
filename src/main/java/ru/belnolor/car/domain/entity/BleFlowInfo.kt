/*
 * A sealed interface with three singleton cases, so a when over BleFlowInfo is exhaustive without
 * an else branch.
 */
package ru.belnolor.car.domain.entity

import androidx.compose.runtime.internal.StabilityInferred

sealed interface BleFlowInfo {
    @StabilityInferred(parameters = 0) data object StartRideAfterPark : BleFlowInfo
    @StabilityInferred(parameters = 0) data object Park : BleFlowInfo
    @StabilityInferred(parameters = 0) data object EndRide : BleFlowInfo
}

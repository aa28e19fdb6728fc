/*
 * Declares suspending car commands for a rent order: running an action by id, and parking or
 * opening the car. Parking and opening each have a second form that also takes a telemetry string
 * and a list of used tokens. In the plain forms both BLE flags default to false, while the
 * telemetry forms require them.
 */
package ru.belnolor.car.domain.repo

import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.data.LatLon

interface CarActionsRepo {
    suspend fun executeAction(actionId: String)

    suspend fun park(
        order: RentMutateOrder,
        coordinates: LatLon?,
        bleEnabled: Boolean = false,
        bleOn: Boolean = false
    )

    suspend fun parkWithTelemetry(
        order: RentMutateOrder,
        coordinates: LatLon?,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    )

    suspend fun open(
        order: RentMutateOrder,
        bleEnabled: Boolean = false,
        bleOn: Boolean = false
    )

    suspend fun openWithTelemetry(
        order: RentMutateOrder,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    )
}

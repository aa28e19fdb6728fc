/*
 * Declares a suspending prepareStart and a start call, plain or with telemetry and used tokens;
 * unlike the car actions, the BLE flags here have no defaults.
 */
package ru.belnolor.car.domain.repo

import ru.belnolor.rent.domain.entity.RentMutateOrder

interface RentStartRepo {
    suspend fun prepareStart(mutateOrder: RentMutateOrder)

    suspend fun start(
        mutateOrder: RentMutateOrder,
        bleEnabled: Boolean,
        bleOn: Boolean
    )

    suspend fun startWithTelemetry(
        mutateOrder: RentMutateOrder,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    )
}

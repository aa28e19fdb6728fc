/*
 * Interface with two Boolean flows, updates and status, plus synchronous allowed and pending
 * checks.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RentMapUpdatesObserver {
    fun observeRentMapUpdates(): Flow<Boolean>

    fun observeRentMapStatus(): Flow<Boolean>

    fun isUpdatesAllowed(): Boolean
    fun isUpdatesPending(): Boolean
}

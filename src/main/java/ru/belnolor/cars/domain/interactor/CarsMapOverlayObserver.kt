/*
 * Interface giving the overlay flag as a Boolean flow and current value.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarsMapOverlayObserver {
    fun observeOverlay(): Flow<Boolean>

    fun get(): Boolean
}

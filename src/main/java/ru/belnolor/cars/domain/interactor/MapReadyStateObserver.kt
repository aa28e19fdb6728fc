/*
 * Interface giving map readiness as a Boolean flow and current value.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface MapReadyStateObserver {
    fun observeMapReady(): Flow<Boolean>

    fun get(): Boolean
}

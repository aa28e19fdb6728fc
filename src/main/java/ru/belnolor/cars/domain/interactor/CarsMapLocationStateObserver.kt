/*
 * Interface giving nullable location action state as a flow and current value.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.common.domain.entity.LocationActionState

interface CarsMapLocationStateObserver {
    fun observeLocationState(): Flow<LocationActionState?>

    fun get(): LocationActionState?
}

/*
 * Stream of RentStopMapFinishedData values that subscribers receive when the rent stop map
 * finishes.
 */
package ru.belnolor.car.domain.interactor.rent_stop_map

import kotlinx.coroutines.flow.Flow
import ru.belnolor.car.domain.entity.RentStopMapFinishedData

interface RentStopMapFinishedObserver {

    fun observeFinished(): Flow<RentStopMapFinishedData>
}

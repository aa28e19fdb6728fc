/*
 * Stream of data-free Unit signals telling subscribers that the rent pause map has finished.
 */
package ru.belnolor.car.domain.interactor.rent_pause_map

import kotlinx.coroutines.flow.Flow

interface RentPauseMapFinishedObserver {

    fun observeFinished(): Flow<Unit>
}

/*
 * Read side of a rent action loading flag, exposed as a Flow of Boolean values.
 */
package ru.belnolor.car.domain.interactor.rent_action

import kotlinx.coroutines.flow.Flow

interface RentActionProcessingObserver {

    fun observeState(): Flow<Boolean>
}

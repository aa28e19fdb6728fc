package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarsCoversObserver {
    /**
     * Emits sets of covers, and may emit null.
     */
    fun observeCovers(): Flow<Set<CarCoverInfo>?>
}

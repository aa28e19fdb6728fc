package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarsCoversObserver {
    /**
     * Emits once a burst of loaded covers settles.
     */
    fun observeCovers(): Flow<Unit>
}

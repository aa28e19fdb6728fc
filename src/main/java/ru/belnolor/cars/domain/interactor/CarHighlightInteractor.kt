package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.domain.entity.CarId

interface CarHighlightInteractor {

    /**
     * Emits the whole current map of highlights, keyed by car id, on each change.
     */
    fun observeHighlights(): Flow<Map<CarId, CarHighlight>>

    /**
     * Suspends while highlights are recomputed from the given cars.
     */
    suspend fun updateHighlights(visibleCars: Map<CarId, Car>): Map<CarId, CarHighlight>

    fun getHighlight(carId: String): CarHighlight?

    fun clearHighlights()

    /**
     * Highlights keyed by car id (null before the first update); a car with no highlight has no entry.
     */
    fun getAll(): Map<CarId, CarHighlight>?
}

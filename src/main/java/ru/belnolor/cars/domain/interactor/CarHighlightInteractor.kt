package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.domain.entity.CarId

interface CarHighlightInteractor {

    /**
     * Emits the whole current set of highlights on each change.
     */
    fun observeHighlights(): Flow<Set<CarHighlight>>

    /**
     * Suspends while highlights are recomputed from the given cars.
     */
    suspend fun updateHighlights(cars: Map<CarId, Car>)

    fun getHighlight(carId: CarId): CarHighlight?

    fun clearHighlights()

    /**
     * Highlights keyed by car id; a car with no highlight has no entry.
     */
    fun getAll(): Map<CarId, CarHighlight>
}

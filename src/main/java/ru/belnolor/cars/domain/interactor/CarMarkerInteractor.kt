package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.Car

/**
 * The map marker of one car (the rented car on other maps), rebuilt as its covers load.
 */
interface CarMarkerInteractor {

    fun observeCarMarker(car: Car): Flow<MapMarker?>
}

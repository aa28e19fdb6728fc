package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarId

/**
 * Write side of the focus state that CarFocusObserver reads.
 */
interface CarFocusPublisher {
    fun focusCar(carId: CarId)
    fun unfocusCar(carId: CarId)
    fun highlightCar(carId: CarId)
    fun removeHighlight(carId: CarId)
    fun resetFocus(carId: CarId)
}

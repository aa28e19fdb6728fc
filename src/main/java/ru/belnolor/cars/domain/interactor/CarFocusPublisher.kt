/*
 * Declares calls to focus, unfocus, highlight, unhighlight or reset focus for a nullable car id.
 */
package ru.belnolor.cars.domain.interactor

interface CarFocusPublisher {
    fun focusCar(carId: String?)
    fun unfocusCar(carId: String?)
    fun highlightCar(carId: String?)
    fun removeHighlight(carId: String?)
    fun resetFocus(carId: String?)
}

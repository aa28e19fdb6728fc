/*
 * Publishes the car to show; the parameter is nullable.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.cars.domain.entity.Car

interface CarInfoShowPublisher {

    fun publish(car: Car?)
}

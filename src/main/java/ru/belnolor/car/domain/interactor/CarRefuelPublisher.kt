/*
 * Signals a refuel event with no payload; publish takes no arguments.
 */
package ru.belnolor.car.domain.interactor

interface CarRefuelPublisher {

    fun publish()
}

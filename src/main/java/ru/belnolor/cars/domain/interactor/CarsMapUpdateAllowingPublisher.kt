/*
 * Interface that publishes whether map updates are allowed, as Boolean.
 */
package ru.belnolor.cars.domain.interactor

interface CarsMapUpdateAllowingPublisher {
    fun publishUpdateAllowed(allowed: Boolean)
}

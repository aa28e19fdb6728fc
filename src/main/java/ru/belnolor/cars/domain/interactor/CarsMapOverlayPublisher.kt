/*
 * Interface that publishes the overlay flag as a Boolean value.
 */
package ru.belnolor.cars.domain.interactor

interface CarsMapOverlayPublisher {
    fun publishOverlay(overlay: Boolean)
}

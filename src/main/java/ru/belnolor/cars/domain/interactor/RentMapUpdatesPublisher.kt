/*
 * Interface with two Boolean setters: updates allowed and rent map allowed.
 */
package ru.belnolor.cars.domain.interactor

interface RentMapUpdatesPublisher {
    fun publishUpdatesAllowed(allow: Boolean)

    fun publishRentMapAllowed(allow: Boolean)
}

/*
 * Declares one method that publishes a non-null Boolean prolong state.
 */
package ru.belnolor.constructor_booking.domain.interactor

interface ConstructorBookingProlongPublisher {

    fun publishProlong(state: Boolean)

}

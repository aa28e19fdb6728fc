/*
 * Declares one entry point for publishing a nullable option string.
 */
package ru.belnolor.constructor_booking.domain.interactor

interface ConstructorBookingOptionPublisher {

    fun publishOption(data: String?)

}

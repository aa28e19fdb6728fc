/*
 * Takes one BookCarData value per publish call; implementations decide delivery.
 */
package ru.belnolor.confirmation_booking.domain.interactor

import ru.belnolor.confirmation.domain.entity.BookCarData

interface BookCarResultPublisher {
    fun publish(data: BookCarData)
}

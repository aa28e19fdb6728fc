/*
 * Carries out the booking step of an order and reports the outcome through publishers. A first
 * booking calls the repository. On success, the rent publisher is signalled and then the result
 * goes to the booking-result publisher. On failure, only the error handler runs. A rent-only order
 * skips the repository.
 */
package ru.belnolor.confirmation_booking.data.interactor

import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultPublisher
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

internal class BookingInteractor(
    private val repo: BookingRepo,
    private val rentPublisher: RentPublisher,
    private val rentErrorHandler: RentErrorHandler,
    private val bookCarPublisher: BookCarResultPublisher,
) {
    suspend fun book(order: BookOrder) {
        when (order) {
            is BookOrder.BookFirst -> {
                // Repository exceptions are captured here and routed to the error handler instead
                // of reaching the caller.
                val result = runCatching {
                    repo.book(order.info)
                }
                result
                    .onSuccess {
                        rentPublisher.publish()
                        bookCarPublisher.publish(it)
                    }
                    .onFailure {
                        rentErrorHandler.handle(it)
                    }
            }
            is BookOrder.RentOnly -> {
                rentPublisher.publish()
            }
        }
    }
}

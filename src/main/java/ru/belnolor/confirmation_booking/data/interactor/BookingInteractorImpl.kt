package ru.belnolor.confirmation_booking.data.interactor

import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultPublisher
import ru.belnolor.confirmation_booking.domain.interactor.BookingInteractor
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

/**
 * Имплементация [BookingInteractor].
 *
 * Семантика:
 * - при [BookOrder.BookFirst] — запрос бронирования через [bookingRepo]; при ошибке она передается в [rentErrorHandler],
 *   при успехе — ожидание [rentPublisher] и публикация результата в [bookCarPublisher];
 * - при [BookOrder.RentOnly] — только ожидание [rentPublisher].
 */
internal class BookingInteractorImpl(
    private val bookingRepo: BookingRepo,
    private val rentPublisher: RentPublisher,
    private val rentErrorHandler: RentErrorHandler,
    private val bookCarPublisher: BookCarResultPublisher,
) : BookingInteractor {

    /**
     * For RentOnly, bookingRepo is never called and no result is published.
     */
    override suspend fun placeBooking(order: BookOrder) {
        when (order) {
            is BookOrder.RentOnly -> {
                // Только аренда: ничего дополнительного не делаем.
                rentPublisher.awaitPublish()
            }

            is BookOrder.BookFirst -> {
                // Выполнить бронирование автомобиля.
                val bookCarData = try {
                    // A failure here is passed to rentErrorHandler and ends the call, so neither
                    // awaitPublish nor publish runs.
                    bookingRepo.bookCar(order.info)
                } catch (bookCarError: Throwable) {
                    rentErrorHandler.handleError(bookCarError)
                    // Returns without rethrowing, so callers see a normal completion even when
                    // booking failed.
                    return
                }

                // Publishing waits until the rent publish happens, so observers of the booking
                // result only get it after that step.
                rentPublisher.awaitPublish()

                // Опубликовать успешный результат бронирования.
                bookCarPublisher.publish(bookCarData)
            }
        }
    }
}

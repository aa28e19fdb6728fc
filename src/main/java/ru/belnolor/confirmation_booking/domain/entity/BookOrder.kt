/*
 * Says whether an order only rents or books first with booking details.
 */
package ru.belnolor.confirmation_booking.domain.entity

sealed class BookOrder {
    object RentOnly : BookOrder()
    data class BookFirst(val info: BookingInfo) : BookOrder()
}

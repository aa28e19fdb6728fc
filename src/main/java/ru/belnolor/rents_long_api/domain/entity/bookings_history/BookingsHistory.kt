/*
 * Serializable wrapper that holds the list of booking history items under a single bookings field.
 */
package ru.belnolor.rents_long_api.domain.entity.bookings_history

import kotlinx.serialization.Serializable

@Serializable
data class BookingsHistory(val bookings: List<BookingHistoryItem>)

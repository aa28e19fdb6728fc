/*
 * Confirmation flow data for bookings, carrying an optional reservation string into the shared
 * flow type.
 */
package ru.belnolor.confirmation_booking.domain.entity

import ru.belnolor.confirmation.domain.entity.FlowConfirmationData

data class BookingFlowConfirmationData(val reservationData: String?) : FlowConfirmationData()

/*
 * Screen state for booking confirmation; defaults describe a fresh screen: no booking info,
 * payment change or package choice, with isFirstRequestConfirmationData true.
 */
package ru.belnolor.confirmation_booking.presentation

import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo

data class BookingConfirmationViewPayload(
    val bookingInfo: BookingInfo? = null,
    val paymentMethodChangedData: PaymentMethodChangedData? = null,
    val selectedBookingPackageId: String? = null,
    val isBookingPackageChanged: Boolean = false,
    val isFirstRequestConfirmationData: Boolean = true,
)

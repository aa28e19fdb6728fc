/*
 * Sealed set of bottom sheets for booking confirmation, with one case: promo code activation.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

sealed interface BookingConfirmationBottomSheet {
    data object ActivatePromoCode : BookingConfirmationBottomSheet
}

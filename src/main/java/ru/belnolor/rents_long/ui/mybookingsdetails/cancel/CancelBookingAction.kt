/*
 * Actions the cancel-booking sheet sends to its caller; Cancel comes from the confirm button.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails.cancel

sealed interface CancelBookingAction {
    data object Cancel : CancelBookingAction
}

/*
 * The two states the cancel sheet renders: ready to confirm, or loading.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails.cancel

import androidx.compose.runtime.Immutable

@Immutable
sealed interface CancelBookingUiData {
    data object Data : CancelBookingUiData
    data object Loading : CancelBookingUiData
}

/*
 * Screen-level actions handled by the view model: Back closes the screen, while PromoCodeApplied
 * and RefreshButtonClick both start a fresh data load.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction

@Immutable
sealed interface BookingConfirmationScreenUiAction : UiAction {

    data object Back : BookingConfirmationScreenUiAction

    data object PromoCodeApplied : BookingConfirmationScreenUiAction

    data object RefreshButtonClick : BookingConfirmationScreenUiAction
}

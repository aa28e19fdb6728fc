/*
 * User actions from the booking details screen: back, retry, cancel booking and its confirmation,
 * and asking a question.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails

import ru.belnolor.design_system.compose.common.UiAction

sealed interface DetailsUiAction : UiAction {

    data object OnBackClick : DetailsUiAction

    data object OnTryAgainClick : DetailsUiAction

    data object OnCancelBookingClick : DetailsUiAction

    data object OnCancelBookingConfirmed : DetailsUiAction

    data object OnAskQuestionClick : DetailsUiAction
}

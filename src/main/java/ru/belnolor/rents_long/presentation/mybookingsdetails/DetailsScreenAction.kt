package ru.belnolor.rents_long.presentation.mybookingsdetails

import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams

/**
 * Navigation out of a booking's details, handed to the flow's navigation handler.
 */
sealed interface DetailsScreenAction {

    data object Back : DetailsScreenAction

    data object OpenChat : DetailsScreenAction

    data class OpenFeedback(val params: RentFeedbackStartParams) : DetailsScreenAction
}

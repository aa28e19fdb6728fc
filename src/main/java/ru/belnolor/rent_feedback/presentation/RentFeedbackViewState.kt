/*
 * Holds the view state of the feedback screen, which is just a loading flag.
 */
package ru.belnolor.rent_feedback.presentation

data class RentFeedbackViewState(
    val loading: Boolean,
)

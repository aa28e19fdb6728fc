/*
 * Four singleton progress states of the review flow; a `when` over them can be exhaustive.
 */
package ru.belnolor.review.presentation.review.data

sealed class ReviewProgressState {
    object Done : ReviewProgressState()
    object StartRide : ReviewProgressState()
    object CancelInspection : ReviewProgressState()
    object StartInspection : ReviewProgressState()
}

/*
 * Defines four data-free progress states as singletons, so each compares by identity and is
 * allocated once.
 */
package ru.belnolor.feedback.presentation.rent_rate

internal sealed class FeedbackRateRentProgressState {
    object Loading : FeedbackRateRentProgressState()
    object Error : FeedbackRateRentProgressState()
    object Done : FeedbackRateRentProgressState()
    object Sending : FeedbackRateRentProgressState()
}

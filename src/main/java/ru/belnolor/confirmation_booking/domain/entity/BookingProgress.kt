/*
 * Stages that a booking run reports as it goes.
 */
package ru.belnolor.confirmation_booking.domain.entity

sealed class BookingProgress {
    object Started : BookingProgress()
    object Finished : BookingProgress()
    object Error : BookingProgress()

    /**
     * Groups the outcomes that need the user to act; ReturnToMap is its one case here.
     */
    sealed class NeedForAction : BookingProgress() {
        object ReturnToMap : NeedForAction()
    }
}

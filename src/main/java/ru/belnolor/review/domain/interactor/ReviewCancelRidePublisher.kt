/*
 * Trigger for a cancel-ride event: it takes no arguments and returns nothing, so callers get no
 * result back.
 */
package ru.belnolor.review.domain.interactor

interface ReviewCancelRidePublisher {

    fun publishCancelRide()
}

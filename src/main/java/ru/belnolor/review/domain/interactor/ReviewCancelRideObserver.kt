/*
 * Exposes cancel-ride events as a flow of Unit values, which carry no payload beyond the event
 * itself.
 */
package ru.belnolor.review.domain.interactor

import kotlinx.coroutines.flow.Flow

interface ReviewCancelRideObserver {
    fun observeCancelRide(): Flow<Unit>
}

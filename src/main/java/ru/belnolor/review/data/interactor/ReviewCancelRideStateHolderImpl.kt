/*
 * Relays a one-shot cancel-ride signal: publishCancelRide pushes Unit into an event shared flow,
 * and observeCancelRide returns a read-only view of that same flow. Publishers and observers must
 * therefore share one instance.
 */
package ru.belnolor.review.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.review.domain.interactor.ReviewCancelRideObserver
import ru.belnolor.review.domain.interactor.ReviewCancelRidePublisher

internal class ReviewCancelRideStateHolderImpl : ReviewCancelRidePublisher, ReviewCancelRideObserver {

    private val mutableCancelRideSharedFlow: MutableSharedFlow<Unit> = createEventSharedFlow<Unit>()
    private val cancelRideSharedFlow = mutableCancelRideSharedFlow.asSharedFlow()

    override fun publishCancelRide() {
        // tryEmit does not suspend, so the caller is never blocked.
        mutableCancelRideSharedFlow.tryEmit(Unit)
    }

    override fun observeCancelRide(): Flow<Unit> {
        return cancelRideSharedFlow
    }
}

/*
 * Passes a rent mutation order to the view model's interactor and returns nothing to the caller.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.rent.domain.entity.RentMutateOrder

private suspend fun ReviewViewModel.startRideRequest(order: RentMutateOrder) {
    reviewInteractor.handleRentMutation(order)
}

/*
 * Ends a rent with a review by passing the order to the view model's interactor and returning its
 * end data.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.car.domain.entity.RentEndData
import ru.belnolor.car.domain.entity.RentEndOrder

private suspend fun ReviewViewModel.cancelRideRequest(order: RentEndOrder): RentEndData {
    return reviewInteractor.endRentReview(order)
}

/*
 * Publishes a loading state of true, then returns the camera data fetched by the rent interactor.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.rent.domain.entity.RentCameraData

private suspend fun CarRideViewModel.`loadCameraDataCoroutine`(): RentCameraData {
    rentActionProcessingPublisher.publishLoadingState(true)
    return rentInteractor.fetchRent()
}

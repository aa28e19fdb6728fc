package ru.belnolor.car.presentation.ride

import ru.belnolor.core.navigation.SerializedField

/**
 * Marks the rent action as processing and loads parking dialog data
 * for the location resolved from [address].
 *
 * @return [SerializedField] of dialog form data
 */
internal suspend fun CarRideViewModel.loadParkingDialogData(address: String): SerializedField {
    // Loading is set before the suspending update, so the processing state stays on if the update
    // throws.
    rentActionProcessingPublisher.publishLoadingState(isLoadingState = true)
    return rentInteractor.updateLocation(
        coordinates = requireNotNull(rentStopMapParamDataMapper.parseLatLon(address)),
    )
}

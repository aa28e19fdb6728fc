/*
 * Holds the flags and values for the rent pause map view. Every field has a default, so an empty
 * constructor gives no loading, no error and no address.
 */
package ru.belnolor.car.presentation.rent_pause_map

import ru.belnolor.util.data.LatLon

data class RentPauseMapViewPayload(
    val isParkingLoading: Boolean = false,
    val isRentPauseAllowedByZoom: Boolean = false,
    val isParkingAvailable: Boolean = false,
    val address: String? = null,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val coordinates: LatLon? = null,
    val isRestrictionLoading: Boolean = false,
    val isLoadingRentActionsState: Boolean = false,
)

/*
 * Groups the rent-stop map view's loading flags, address, error and coordinates in one value of
 * read-only fields built with defaults.
 */
package ru.belnolor.car.presentation.rent_stop_map.old

import ru.belnolor.util.data.LatLon

/**
 * Every field starts false or null except isPhotoRequired, which starts true.
 */
data class RentStopMapViewPayload(

    // поиск адреса по локации
    val isParkingLoading: Boolean = false,
    val isRentStopAllowedByZoom: Boolean = false,
    val isParkingAvailable: Boolean = false,
    val address: String? = null,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val coordinates: LatLon? = null,

    // адреса с ограничениями
    val isRestrictionLoading: Boolean = false,

    // действия перед фотографированием
    val isLoadingRentActionsState: Boolean = false,
    val isPhotoRequired: Boolean = true,
)

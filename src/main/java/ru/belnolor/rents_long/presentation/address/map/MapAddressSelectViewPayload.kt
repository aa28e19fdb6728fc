/*
 * Holds the screen's raw inputs: loading and zoom flags, a nullable address result and a nullable
 * map target.
 */
package ru.belnolor.rents_long.presentation.address.map

import ru.belnolor.rents_long_api.domain.entity.address.DeliveryAddressInfo
import ru.belnolor.util.data.LatLon

data class MapAddressSelectViewPayload(
    val isLoadingData: Boolean,
    val isZoomValid: Boolean,
    val deliveryAddressInfo: DeliveryAddressInfo?,
    val currentTarget: LatLon?
)

package ru.belnolor.geo_zones.navigation

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Address select setup for zone completion: the map opens on the region, and the result and
 * user-location button are always shown.
 */
data class GeoZonesCompletionAddressStartParams(
    private val title: String,
    private val inputHint: String,
    val type: GeoZonesCompletionType,
) : AddressSelectStartParams(
        mapPosition = AddressSelectStartParams.MapPosition.Region,
        searchStartParams =
            AddressSearchStartParams(
                title = title,
                inputHint = inputHint,
            ),
        shouldShowResult = true,
        shouldShowUserLocationButton = true,
    )
